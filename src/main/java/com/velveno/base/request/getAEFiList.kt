/*
 * Types MRequest as ResultAEFIItem, not wrapped in Entity, and always sends an empty FormBody, so
 * only the URL and handler vary.
 */
package com.velveno.base.request

import com.velveno.base.bean.ResultAEFIItem
import com.velveno.base.net.MRequest
import com.velveno.base.net.ResponseHandler
import okhttp3.FormBody

class getAEFiList(url: String,handler: ResponseHandler<ResultAEFIItem>):MRequest<ResultAEFIItem>(url,FormBody.Builder().build(),handler) {

}
