/*
 * Types MRequest directly as ResultUserInfo, not wrapped in Entity, and forwards URL, body and
 * handler.
 */
package com.velveno.base.request

import com.velveno.base.net.MRequest
import com.velveno.base.net.ResponseHandler
import com.velveno.date.ResultUserInfo
import okhttp3.RequestBody

class Main2UserRequest(url:String,body: RequestBody,handler: ResponseHandler<ResultUserInfo>) :MRequest<ResultUserInfo>(url,body,handler){
}
