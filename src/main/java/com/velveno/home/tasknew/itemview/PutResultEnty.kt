/*
 * Performs one HTTP call synchronously inside a coroutine and returns the reply as ResultEnty.
 * Defaults are set first, then the caller's block runs, then the global interceptor. The finished
 * request is executed through its OkHttp client, and the request's converter decodes the response.
 */
package com.velveno.home.tasknew.itemview

import com.drake.net.NetConfig
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.drake.net.reflect.TypeToken
import com.drake.net.request.Method
import com.drake.net.request.setKType
import com.velveno.date.ResultEnty
import com.velveno.home.net.BodyPutRequest
import java.util.concurrent.CancellationException
import kotlin.reflect.typeOf
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive

// Builds and executes a body request on the calling thread and converts the reply to ResultEnty.
internal suspend fun CoroutineScope.putResultEnty(
    path: String,
    tag: Any? = null,
    block: (BodyPutRequest.() -> Unit)? = null
): ResultEnty {

    // A scope that is already cancelled fails before any network work starts.
    if (!isActive) throw CancellationException()

    val request = BodyPutRequest()
    request.path = path
    request.method = Method.POST
    // Stores the coroutine's exception handler as the request group, or null when the context has
    // none.
    request.group = coroutineContext[CoroutineExceptionHandler]
    request.tag = tag
    // The block runs after the defaults, so it can override the path, the POST method, the group
    // or the tag.
    block?.invoke(request)


    val intercept = NetConfig.requestInterceptor
    // The interceptor runs after the block, so it sees the caller's body and headers.
    intercept?.interceptor(request)
    val okHttpRequest = request.okHttpRequest
    okHttpRequest.setKType(typeOf<ResultEnty>())

    val okHttpClient = request.okHttpClient
    val call = okHttpClient.newCall(request.buildRequest())
    // execute blocks the current thread, so callers must already be on a background dispatcher, as
    // EducationTaskCancelListener is with IO.
    val response = call.execute()

    val converter = request.converter
    try {
        val args = object : TypeToken<ResultEnty>() {}.type
        // NetException passes through unchanged. Any other failure, including a cast error when
        // the converter returns another type, is wrapped in a ConvertException that carries the
        // response.
        return converter.onConvert<Any>(args, response) as ResultEnty
    } catch (e: NetException) {
        throw e
    } catch (e: Throwable) {
        throw ConvertException(response, cause = e)
    }
}
