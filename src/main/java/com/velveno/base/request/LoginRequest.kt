/*
 * Binds MRequest to Entity<ResultLogin> and forwards the caller's URL, body and handler; the class
 * itself has no logic.
 */
package com.velveno.base.request

import com.velveno.base.bean.Entity
import com.velveno.base.net.MRequest
import com.velveno.base.net.ResponseHandler
import com.velveno.date.ResultLogin
import okhttp3.RequestBody

class LoginRequest(url: String, body: RequestBody, handler: ResponseHandler<Entity<ResultLogin>>) : MRequest<Entity<ResultLogin>>(url, body, handler) {

}
