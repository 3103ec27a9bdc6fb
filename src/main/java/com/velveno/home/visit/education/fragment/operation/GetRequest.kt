/*
 * Runs a GET from a coroutine scope with Net's UrlRequest and returns the converted body as a
 * String. Setup runs in a fixed order: path, method, group, tag, the caller's block, then the
 * global interceptor, so the interceptor sees the request as the caller left it.
 */
package com.velveno.home.visit.education.fragment.operation

import com.drake.net.NetConfig
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.drake.net.reflect.TypeToken
import com.drake.net.request.Method
import com.drake.net.request.UrlRequest
import com.drake.net.request.setKType
import java.util.concurrent.CancellationException
import kotlin.reflect.typeOf
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive

suspend fun CoroutineScope.getRequest(
    setPath: String,
    setTag: Any?,
    block: (UrlRequest.() -> Unit)?
): String {
    // A scope that is already cancelled stops here, before any request is built.
    if (!isActive) throw CancellationException()
    val request = UrlRequest()
    request.setPath(setPath)
    request.method = Method.GET
    request.setGroup(this.coroutineContext[CoroutineExceptionHandler])
    request.setTag(setTag)
    block?.invoke(request)
    if (NetConfig.requestInterceptor != null)  NetConfig.requestInterceptor?.interceptor(request)
    request.okHttpRequest.setKType(typeOf<String>())
    val okHttpRequest = request.buildRequest()
    // execute() blocks the current thread until the response arrives; the call is not suspended.
    val response = request.okHttpClient.newCall(okHttpRequest).execute()
    val converter = request.converter
    try {
        val type = object : TypeToken<String>() {}.type
        return converter.onConvert<Any>(type, response) as String
    } catch (e: NetException) {
        throw e
    } catch (e: Throwable) {
        throw ConvertException(response, null, e)
    }
}
