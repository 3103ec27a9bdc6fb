/*
 * Performs a blocking GET for the organization name list and converts the response into
 * ResultVisitJMList. Options from the caller's block are applied first, then the global request
 * interceptor runs, so the interceptor sees those options and can override them. Conversion errors
 * other than NetException are wrapped in ConvertException, which carries the response.
 */
package com.velveno.home.visit.institut

import com.drake.net.NetConfig
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.drake.net.reflect.TypeToken
import com.drake.net.request.Method
import com.drake.net.request.UrlRequest
import com.drake.net.request.setKType
import com.velveno.base.bean.visit.ResultVisitJMList
import java.util.concurrent.CancellationException
import kotlin.reflect.typeOf
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive

/**
 * 机构名称列表的异步请求
 */
suspend fun CoroutineScope.getOrgNameListRequest(
    path:String, tag:Any?, block:(UrlRequest.()->Unit)?
) : ResultVisitJMList {
    // Fails fast with CancellationException when the scope is no longer active, before any request
    // is built or sent.
    if(!isActive){ throw CancellationException() }
    val request = UrlRequest()
    request.path = path;
    request.method = Method.GET
    request.group = coroutineContext[CoroutineExceptionHandler]
    request.tag = tag

    block?.invoke(request)

    NetConfig.requestInterceptor?.run {
        interceptor(request)
    }
    // Records the expected result type on the request before the request is built.
    request.okHttpRequest.setKType(typeOf<ResultVisitJMList>())

    val okHttpRequest = request.buildRequest()
    val response = request.okHttpClient.newCall(okHttpRequest).execute()
    val converter = request.converter

    try {
        val type = object : TypeToken<ResultVisitJMList>(){}.type
        val result = converter.onConvert(type, response)
            ?: throw NullPointerException("null cannot be cast to non-null type com.velveno.base.bean.visit.ResultVisitJMList")
        return result as ResultVisitJMList
    }catch (e:NetException){
        throw e
    }catch (e:Throwable){
        throw ConvertException(response, cause = e)
    }
}
