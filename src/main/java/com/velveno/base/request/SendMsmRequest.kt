/*
 * Binds MRequest to Entity<Int> and forwards URL, body and handler; it adds no behaviour of its
 * own.
 */
package com.velveno.base.request

import com.velveno.base.bean.Entity
import com.velveno.base.net.MRequest
import com.velveno.base.net.ResponseHandler
import okhttp3.RequestBody

class SendMsmRequest(url: String,body:RequestBody, handler: ResponseHandler<Entity<Int>>) : MRequest<Entity<Int>>(url,body,handler) {

}
