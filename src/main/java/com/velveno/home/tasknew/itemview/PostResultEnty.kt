/*
 * Suspending helper that builds a POST body request, runs it on the calling thread, and turns the
 * response into a ResultEnty. The caller's init block configures the request first, and the global
 * request interceptor runs after it. The converter gets the target type from ResultEntyToken. A
 * NetException is passed on unchanged, and any other failure during conversion is wrapped in a
 * ConvertException that carries the response.
 */
package com.velveno.home.tasknew.itemview

import com.drake.net.NetConfig
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.drake.net.request.BaseRequest
import com.drake.net.request.BodyRequest
import com.drake.net.request.Method
import com.drake.net.request.setKType
import com.velveno.date.ResultEnty
import java.util.concurrent.CancellationException
import kotlin.reflect.typeOf
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive

suspend inline fun CoroutineScope.postResultEnty(
    path: String,
    tag: Any? = null,
    noinline init: (BodyRequest.() -> Unit)? = null
): ResultEnty {
    // Stops before any network work if the scope's job is already cancelled.
    if (isActive.not()) throw CancellationException()
    val config = BodyRequest()
    config.path = path
    config.method = Method.POST
    // The group is the scope's exception handler, or null when the context has none.
    config.group = this.coroutineContext[CoroutineExceptionHandler]
    config.tag = tag
    init?.invoke(config)
    val request: BaseRequest = config
    // Runs after init, so the interceptor sees the caller's path, tag and headers.
    NetConfig.requestInterceptor?.interceptor(request)
    request.okHttpRequest.setKType(typeOf<ResultEnty>())
    val httpRequest = request.buildRequest()
    val httpCall = request.okHttpClient.newCall(httpRequest)
    // OkHttp's execute() blocks the current thread until the response arrives; nothing here
    // suspends.
    val httpResponse = httpCall.execute()
    val converter = request.converter
    try {
        return converter.onConvert<Any>(
            ResultEntyToken().type,
            httpResponse
        ) as ResultEnty
    } catch (e: NetException) {
        // Rethrown as it is, so network errors keep their own type and are not wrapped below.
        throw e
    } catch (e: Throwable) {
        throw ConvertException(httpResponse, cause = e)
    }
}
