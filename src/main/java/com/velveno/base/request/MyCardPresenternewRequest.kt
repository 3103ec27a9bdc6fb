/*
 * Same result type as MyCardPresenterRequest, but with the fixed path
 * "/tgsAPI/extension/getExtensionSku" and a body from the caller instead of an empty form.
 */
package com.velveno.base.request

import com.velveno.base.bean.Entity
import com.velveno.base.bean.MyCardBean
import com.velveno.base.net.MRequest
import com.velveno.base.net.ResponseHandler
import okhttp3.RequestBody

class MyCardPresenternewRequest(body:RequestBody,handler: ResponseHandler<Entity<ArrayList<MyCardBean>>>):MRequest<Entity<ArrayList<MyCardBean>>>("/tgsAPI/extension/getExtensionSku",body,handler){
}
