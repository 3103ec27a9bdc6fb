/*
 * Passes an empty form body with the given URL; the handler receives an Entity with a String
 * payload.
 */
package com.velveno.base.request

import com.velveno.base.bean.Entity
import com.velveno.base.net.MRequest
import com.velveno.base.net.ResponseHandler
import okhttp3.FormBody

class postOverAefiById(url: String, handler: ResponseHandler<Entity<String>>) : MRequest<Entity<String>>(url, FormBody.Builder().build(), handler) {
}
