/*
 * Sends one request and converts the reply into a ResultEnty. It checks for cancellation first,
 * then builds a BodyPutRequest from the path, tag and caller's block. It passes the request
 * through the global interceptor, executes it, and converts the response using
 * PutsResultTypeToken's type.
 */
package com.velveno.home.visit.meeting.fragment.operation

import com.drake.net.NetConfig
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.drake.net.request.BaseRequest
import com.drake.net.request.Method
import com.drake.net.request.setKType
import com.velveno.date.ResultEnty
import com.velveno.home.net.BodyPutRequest
import java.util.concurrent.CancellationException
import kotlin.reflect.typeOf
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive

suspend inline fun CoroutineScope.putsDefault(
    path: String,
    tag: Any? = null,
    noinline block: (BodyPutRequest.() -> Unit)? = null
): ResultEnty {
    // An inactive scope throws CancellationException before any request is built.
    return if (isActive) {
        val request: BaseRequest = BodyPutRequest().apply {
            setPath(path)
            // The method is set to POST here, overriding whatever the request type defaults to.
            this.method = Method.POST
            setGroup(coroutineContext[CoroutineExceptionHandler])
            setTag(tag)
            block?.invoke(this)
        }
        // When no global interceptor is configured, this step is skipped.
        NetConfig.requestInterceptor?.interceptor(request)
        request.okHttpRequest.setKType(typeOf<ResultEnty>())
        // execute() is OkHttp's synchronous call, so the calling thread blocks until the response
        // arrives.
        val response = request.okHttpClient.newCall(request.buildRequest()).execute()
        val converter = request.converter
        // Convert the response body, wrapping anything that is not a NetException
        try {
            converter.onConvert<ResultEnty>(PutsResultTypeToken().type, response) as ResultEnty
        } catch (e: NetException) {
            throw e
        } catch (e: Throwable) {
            throw ConvertException(response, cause = e)
        }
    } else throw CancellationException()
}
