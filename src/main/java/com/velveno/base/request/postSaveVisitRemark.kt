/*
 * Forwards a caller-built form body to MRequest and expects an Entity whose payload is a Boolean.
 */
package com.velveno.base.request

import com.velveno.base.bean.Entity
import com.velveno.base.net.MRequest
import com.velveno.base.net.ResponseHandler
import okhttp3.RequestBody

class postSaveVisitRemark(url: String, formBody: RequestBody, handler: ResponseHandler<Entity<Boolean>>) : MRequest<Entity<Boolean>>(url, formBody, handler) {
}
