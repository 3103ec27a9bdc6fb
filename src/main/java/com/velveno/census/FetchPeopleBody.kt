/*
 * Runs a blocking GET on the given path and returns the body converted to a String. It fails fast
 * with CancellationException if the scope is no longer active, then builds a UrlRequest, applies
 * the caller's block and then the global NetConfig interceptor. It executes the OkHttp call on the
 * current thread and hands the response to the request's converter.
 */
package com.velveno.census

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

suspend fun fetchPeopleBody(
    scope: CoroutineScope,
    path: String,
    tag: Any?,
    block: (UrlRequest.() -> Unit)?
): String {
    if (!scope.isActive) {
        throw CancellationException()
    }

    val request = UrlRequest()
    request.setPath(path)
    request.method = Method.GET

    // the scope's exception handler groups the request for cancellation
    request.setGroup(scope.coroutineContext[CoroutineExceptionHandler])
    request.setTag(tag)
    block?.invoke(request)

    NetConfig.requestInterceptor?.interceptor(request)
    request.okHttpRequest.setKType(typeOf<String>())

    val call = request.okHttpClient.newCall(request.buildRequest())
    val response = call.execute()

    val converter = request.converter
    // A NetException from the converter passes through unchanged; any other failure is wrapped in
    // a ConvertException that carries the response.
    return try {
        converter.onConvert<String>(StringTypeToken().type, response) as String
    } catch (e: NetException) {
        throw e
    } catch (e: Throwable) {
        throw ConvertException(response, cause = e)
    }
}
