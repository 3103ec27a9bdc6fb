/*
 * Blocking GET for the people list that returns the converted body as a String. It follows the
 * same steps as the other list requests: cancellation check, caller block, global interceptor,
 * kType, then conversion.
 */
package com.velveno.home.visit.institut

import com.drake.net.NetConfig
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.drake.net.request.Method
import com.drake.net.request.UrlRequest
import com.drake.net.request.setKType
import java.util.concurrent.CancellationException
import kotlin.reflect.typeOf
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive

/**
 * 人员列表的异步请求
 */
suspend fun CoroutineScope.getPeopleListRequest(
    path:String, tag:Any?, block:(UrlRequest.()->Unit)?
) : String {
    if(!isActive){ throw CancellationException() }
    val request = UrlRequest()
    request.path = path;
    request.method = Method.GET
    // Takes the exception handler from the scope's context, which is null when none is installed.
    request.group = coroutineContext[CoroutineExceptionHandler]
    request.tag = tag

    block?.invoke(request)

    NetConfig.requestInterceptor?.run {
        interceptor(request)
    }
    request.okHttpRequest.setKType(typeOf<String>())

    val okHttpRequest = request.buildRequest()
    val response = request.okHttpClient.newCall(okHttpRequest).execute()
    val converter = request.converter

    // A null conversion result throws NullPointerException, which the Throwable branch rewraps as
    // ConvertException. A NetException passes through unchanged.
    try {
        // Reads the String type from PeopleListStringTypeToken, matching the kType set above.
        val type = PeopleListStringTypeToken().type
        val result = converter.onConvert<String>(type, response)
            ?: throw NullPointerException("null cannot be cast to non-null type kotlin.String")
        return result as String
    }catch (e:NetException){
        throw e
    }catch (e:Throwable){
        throw ConvertException(response, cause = e)
    }
}
