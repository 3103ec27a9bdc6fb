/*
 * Forwards a caller-built body and URL to MRequest, expecting an Entity wrapping
 * SaveAefiBeanPreResult in the response.
 */
package com.velveno.base.request

import com.velveno.base.bean.Entity
import com.velveno.base.bean.SaveAefiBeanPreResult
import com.velveno.base.net.MRequest
import com.velveno.base.net.ResponseHandler
import okhttp3.RequestBody

class postSaveAefiPre(url: String, body: RequestBody, handler: ResponseHandler<Entity<SaveAefiBeanPreResult>>) : MRequest<Entity<SaveAefiBeanPreResult>>(url, body, handler) {

}
