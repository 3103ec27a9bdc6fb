/*
 * Runs a body request on the IO dispatcher and converts its response to R, returned as a Deferred
 * that the caller awaits. The request is built from path, tag and the optional block, passed
 * through the global interceptor if one is set, then executed synchronously.
 */
package com.velveno.home.task.itemview

import com.drake.net.NetConfig
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.drake.net.reflect.typeTokenOf
import com.drake.net.request.Method
import com.drake.net.request.setKType
import com.velveno.home.net.BodyPutRequest
import java.util.concurrent.CancellationException
import kotlin.reflect.typeOf
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.isActive

//扩充的接口请求
inline fun <reified R> CoroutineScope.Puts(
    path: String,
    tag: Any? = null,
    noinline block: (BodyPutRequest.() -> Unit)? = null
): Deferred<R> = async(Dispatchers.IO + SupervisorJob()) {
    if (!isActive) throw CancellationException()
    val request = BodyPutRequest().apply {
        setPath(path)
        method = Method.POST
        // The group is the exception handler found in the context, or null when the caller set
        // none.
        setGroup(coroutineContext[CoroutineExceptionHandler])
        setTag(tag)
        block?.invoke(this)
    }
    NetConfig.requestInterceptor?.interceptor(request)
    request.okHttpRequest.setKType(typeOf<R>())
    val response = request.okHttpClient.newCall(request.buildRequest()).execute()
    try {
        // A NetException passes through unchanged, while any other conversion failure is wrapped
        // in a ConvertException that carries the response.
        request.converter.onConvert<R>(typeTokenOf<R>(), response) as R
    } catch (e: NetException) {
        throw e
    } catch (e: Throwable) {
        throw ConvertException(response, cause = e)
    }
}
