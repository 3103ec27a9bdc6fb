/*
 * Blocking GET for an organization's item list, converted into ResultVisitSkuOrg through
 * SkuMengzResultTypeToken. It uses the same sequence as the other requests: check the scope, apply
 * the caller block, run the global interceptor, set kType, execute, then convert.
 */
package com.velveno.home.visit.institut

import com.drake.net.NetConfig
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.drake.net.request.Method
import com.drake.net.request.UrlRequest
import com.drake.net.request.setKType
import com.velveno.date.ResultVisitSkuOrg
import java.util.concurrent.CancellationException
import kotlin.reflect.typeOf
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive

/**
 * 所有品项的异步请求
 */
suspend fun CoroutineScope.getSkuMengzRequest(
    path:String, tag:Any?, block:(UrlRequest.()->Unit)?
) : ResultVisitSkuOrg {
    if(!isActive){ throw CancellationException() }
    val request = UrlRequest()
    request.path = path;
    request.method = Method.GET
    request.group = coroutineContext[CoroutineExceptionHandler]
    request.tag = tag

    // The caller block runs before the interceptor, so any headers it adds are already present
    // when the interceptor runs.
    block?.invoke(request)

    NetConfig.requestInterceptor?.run {
        interceptor(request)
    }
    request.okHttpRequest.setKType(typeOf<ResultVisitSkuOrg>())

    val okHttpRequest = request.buildRequest()
    val response = request.okHttpClient.newCall(okHttpRequest).execute()
    val converter = request.converter

    // For example, a converter that throws a parse error yields a ConvertException with that error
    // as its cause, while a NetException from the converter is rethrown as is.
    try {
        val type = SkuMengzResultTypeToken().type
        val result = converter.onConvert(type, response)
            ?: throw NullPointerException("null cannot be cast to non-null type com.velveno.date.ResultVisitSkuOrg")
        return result as ResultVisitSkuOrg
    }catch (e:NetException){
        throw e
    }catch (e:Throwable){
        throw ConvertException(response, cause = e)
    }
}
