/*
 * Builds a GET UrlRequest and runs it synchronously on the calling thread, then converts the
 * OkHttp response into ResultVisitLocal. The steps run in a fixed order: configure, pass to the
 * global interceptor, attach the expected Kotlin type, execute and convert. Any conversion failure
 * that is not a NetException is rethrown as a ConvertException that carries the response.
 */
package com.velveno.home.visit.institut

import com.drake.net.NetConfig
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.drake.net.request.Method
import com.drake.net.request.setKType
import com.drake.net.request.UrlRequest
import com.velveno.date.ResultVisitLocal
import java.util.concurrent.CancellationException
import kotlin.reflect.typeOf
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive

/**
 * Executes a blocking GET request on [path] and converts the response into [ResultVisitLocal].
 */
fun CoroutineScope.getAreaRequest(
    path: String,
    tag: Any? = null,
    block: (UrlRequest.() -> Unit)? = null
): ResultVisitLocal {
    // This is the only cancellation check, and it happens before any request is built.
    if (!isActive) throw CancellationException()
    val request = UrlRequest().apply {
        setPath(path)
        method = Method.GET
        setGroup(this@getAreaRequest.coroutineContext[CoroutineExceptionHandler])
        setTag(tag)
        block?.invoke(this)
    }
    // The interceptor runs after the caller's block, so it sees the headers that block added.
    NetConfig.requestInterceptor?.interceptor(request)
    request.okHttpRequest.setKType(typeOf<ResultVisitLocal>())
    val response = request.okHttpClient.newCall(request.buildRequest()).execute()
    val converter = request.converter
    try {
        return converter.onConvert<ResultVisitLocal>(ResultVisitLocalTypeToken().type, response) as ResultVisitLocal
    } catch (e: NetException) {
        throw e
    } catch (e: Throwable) {
        throw ConvertException(response, cause = e)
    }
}
