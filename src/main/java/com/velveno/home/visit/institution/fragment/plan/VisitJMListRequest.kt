/*
 * Runs a synchronous GET on the given path and converts the body to ResultVisitJMList using
 * VisitJMListTypeToken's type. The UrlRequest gets the scope's CoroutineExceptionHandler as its
 * group, then the caller's block, then the global NetConfig interceptor, so later steps can
 * override earlier ones.
 */
package com.velveno.home.visit.institution.fragment.plan

import com.drake.net.NetConfig
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.drake.net.request.Method
import com.drake.net.request.UrlRequest
import com.drake.net.request.setKType
import com.velveno.base.bean.visit.ResultVisitJMList
import java.util.concurrent.CancellationException
import kotlin.reflect.typeOf
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive

internal suspend fun CoroutineScope.getVisitJMList(path: String, tag: Any?, block: (UrlRequest.() -> Unit)?): ResultVisitJMList {
    // Throws at once if the scope is no longer active, so no call is made.
    if (!isActive) throw CancellationException()
    val request = UrlRequest()
    request.path = path
    request.method = Method.GET
    request.group = coroutineContext[CoroutineExceptionHandler.Key]
    request.tag = tag
    block?.invoke(request)
    NetConfig.requestInterceptor?.interceptor(request)
    request.okHttpRequest.setKType(typeOf<ResultVisitJMList>())
    val okHttpRequest = request.buildRequest()
    val call = request.okHttpClient.newCall(okHttpRequest)
    val response = call.execute()
    val converter = request.converter
    try {
        val type = VisitJMListTypeToken().type
        return converter.onConvert<ResultVisitJMList>(type, response) as ResultVisitJMList
    } catch (e: NetException) {
        throw e
    } catch (e: Throwable) {
        throw ConvertException(response, cause = e)
    }
}
