/*
 * Forwards a caller-built RequestBody and URL to MRequest; the response payload is typed as a
 * String Entity.
 */
package com.velveno.base.request

import com.velveno.base.bean.Entity
import com.velveno.base.net.MRequest
import com.velveno.base.net.ResponseHandler
import okhttp3.RequestBody

class postAefiInfoByInfo(url: String, body: RequestBody, handler: ResponseHandler<Entity<String>>) : MRequest<Entity<String>>(url, body, handler) {
}
