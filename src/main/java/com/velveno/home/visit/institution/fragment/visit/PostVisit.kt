/*
 * Submits a visit by sending a JSON body to the visit endpoint. The blocking call runs on the IO
 * dispatcher inside an awaited async child, and the body is converted to ResultEnty, with
 * conversion errors other than NetException wrapped in ConvertException. On success it shows the
 * caller's message, posts PostVisitMsg(0) and finishes the activity. Otherwise it shows the
 * server's msg and the activity stays open.
 */
package com.velveno.home.visit.institution.fragment.visit

import com.blankj.utilcode.util.ToastUtils
import com.drake.net.NetConfig
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.drake.net.reflect.TypeToken
import com.drake.net.request.Method
import com.drake.net.request.setKType
import com.velveno.base.bean.post.PostVisitMsg
import com.velveno.date.ResultEnty
import com.velveno.home.net.BodyPutRequest
import java.util.concurrent.CancellationException
import kotlin.reflect.typeOf
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.isActive

suspend fun EditNewVisitActivity.postVisit(msg:String,json:String){
    coroutineScope {
        async(Dispatchers.IO + SupervisorJob()) {
            if (!isActive) throw CancellationException()
            val request = BodyPutRequest()
            request.setPath("/tgsAPI/visit")
            // The request class is BodyPutRequest, but the method sent is POST.
            request.method = Method.POST
            request.setGroup(coroutineContext[CoroutineExceptionHandler])
            request.setTag(null)
            // The caller's JSON string becomes the request body as given.
            request.json(json)
            request.addHeader("Authorization", getVariable())
            NetConfig.requestInterceptor?.interceptor(request)
            request.okHttpRequest.setKType(typeOf<ResultEnty>())
            val response = request.okHttpClient.newCall(request.buildRequest()).execute()
            val converter = request.converter
            try {
                val type = object : TypeToken<ResultEnty>() {}.type
                converter.onConvert<ResultEnty>(type, response) as ResultEnty
            } catch (e: NetException) {
                throw e
            } catch (e: Throwable) {
                throw ConvertException(response, cause = e)
            }
        }.await()
    }.apply {
        if (this.success){
            // Unqualified msg resolves to the function parameter, not the result's field.
            ToastUtils.showShort(msg)
            PostVisitMsg(0).post()
            finish()
        }else{
            // this.msg is the server's message from ResultEnty.
            ToastUtils.showShort(this.msg)
        }
    }
}
