/*
 * Builds a GET UrlRequest, lets the caller's callback and then the global interceptor adjust it,
 * runs it synchronously through OkHttp and returns the body converted to a String. The call blocks
 * the calling thread, which is why refreshTopList starts it inside an async on Dispatchers.IO.
 */
package com.velveno.census

import com.drake.net.NetConfig
import com.drake.net.convert.NetConverter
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

// Executes a blocking GET and converts the response body to a String
fun CoroutineScope.refreshTopGet(
    path: String,
    tag: Any? = null,
    setParams: (UrlRequest.() -> Unit)? = null
): String {
    // Stops before building the request if the scope is already cancelled.
    if (!isActive) throw CancellationException()
    val group = coroutineContext[CoroutineExceptionHandler]
    val request = UrlRequest().apply {
        setPath(path)
        method = Method.GET
        setGroup(group)
        setTag(tag)
        setParams?.invoke(this)
    }
    // The interceptor runs after setParams, so the Authorization header is already present when it
    // sees the request.
    NetConfig.requestInterceptor?.interceptor(request)
    request.okHttpRequest.setKType(typeOf<String>())
    val okHttpRequest = request.buildRequest()
    val okHttpClient = request.okHttpClient
    val call = okHttpClient.newCall(okHttpRequest)
    val response = call.execute()
    val converter: NetConverter = request.converter
    try {
        return converter.onConvert<String>(RefreshTopStringType().type, response) as String
    } catch (e: NetException) {
        throw e
    } catch (e: Throwable) {
        throw ConvertException(response, cause = e)
    }
}
