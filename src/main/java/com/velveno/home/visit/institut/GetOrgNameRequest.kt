/*
 * Builds a GET UrlRequest and runs it synchronously on the calling thread, then converts the
 * response into ResultVisitJMList. The caller's block can add settings such as headers before the
 * global interceptor runs. The Kotlin type is attached to the OkHttp request before execution.
 * Conversion uses the Java type from ResultVisitJMListTypeToken. NetException passes through
 * unchanged, and any other failure is wrapped in a ConvertException that carries the response.
 */
package com.velveno.home.visit.institut

import com.drake.net.NetConfig
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.drake.net.request.Method
import com.drake.net.request.setKType
import com.drake.net.request.UrlRequest
import com.velveno.base.bean.visit.ResultVisitJMList
import java.util.concurrent.CancellationException
import kotlin.reflect.typeOf
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive

/**
 * Executes a blocking GET request on [path] and converts the response into [ResultVisitJMList].
 */
fun CoroutineScope.getOrgNameRequest(
    path: String,
    tag: Any? = null,
    block: (UrlRequest.() -> Unit)? = null
): ResultVisitJMList {
    if (!isActive) throw CancellationException()
    val request = UrlRequest().apply {
        setPath(path)
        method = Method.GET
        setGroup(this@getOrgNameRequest.coroutineContext[CoroutineExceptionHandler])
        setTag(tag)
        block?.invoke(this)
    }
    NetConfig.requestInterceptor?.interceptor(request)
    // setKType and the token passed to onConvert must name the same result type.
    request.okHttpRequest.setKType(typeOf<ResultVisitJMList>())
    val response = request.okHttpClient.newCall(request.buildRequest()).execute()
    val converter = request.converter
    try {
        return converter.onConvert<ResultVisitJMList>(ResultVisitJMListTypeToken().type, response) as ResultVisitJMList
    } catch (e: NetException) {
        throw e
    } catch (e: Throwable) {
        // The raw response stays attached, so handlers can still inspect it.
        throw ConvertException(response, cause = e)
    }
}
