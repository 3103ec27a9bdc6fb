/*
 * Sends a POST to the given path on the calling thread and converts the response to ResultEnty.
 * execute() blocks, so callers must run it off the main thread.
 */
package com.velveno.home.task.itemview

import com.drake.net.NetConfig
import com.drake.net.convert.NetConverter
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.drake.net.request.Method
import com.drake.net.request.setKType
import com.velveno.date.ResultEnty
import com.velveno.home.net.BodyPutRequest
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive
import java.lang.reflect.Type
import java.util.concurrent.CancellationException
import kotlin.reflect.typeOf

suspend fun CoroutineScope.putEducationRequest(
    path: String,
    tag: Any?,
    block: (BodyPutRequest.() -> Unit)? = null
): ResultEnty {
    // This is the only cancellation check; once execute() starts, cancelling the scope does not
    // stop the call.
    if (!isActive) {
        throw CancellationException()
    }
    val request = BodyPutRequest()
    request.setPath(path)
    request.method = Method.POST
    // Groups the request under the scope's CoroutineExceptionHandler, or under null if the scope
    // has none.
    request.setGroup(this.coroutineContext[CoroutineExceptionHandler])
    request.setTag(tag)
    // block runs after path, method, group and tag are set, and before the global interceptor,
    // which therefore sees its changes.
    block?.invoke(request)
    NetConfig.requestInterceptor?.interceptor(request)
    request.okHttpRequest.setKType(typeOf<ResultEnty>())
    val response = request.okHttpClient.newCall(request.buildRequest()).execute()
    val converter: NetConverter = request.converter
    try {
        val type: Type = EducationResultTypeToken().type
        return converter.onConvert<ResultEnty>(type, response) as ResultEnty
    } catch (e: NetException) {
        throw e
    } catch (e: Throwable) {
        throw ConvertException(response, cause = e)
    }
}
