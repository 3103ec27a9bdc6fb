/*
 * Runs a blocking HTTP call on the IO dispatcher. It configures a BodyPutRequest as POST and lets
 * the global request interceptor adjust it. It then executes the request synchronously through the
 * request's OkHttp client and converts the response to the reified type R.
 */
package com.velveno.home.visit.education.fragment.operation

import com.drake.net.NetConfig
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.drake.net.request.Method
import com.drake.net.request.setKType
import com.drake.net.utils.typeTokenOf
import com.velveno.home.net.BodyPutRequest
import java.util.concurrent.CancellationException
import kotlin.reflect.typeOf
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext

/**
 * 用 BodyPutRequest 以 POST 方式发起请求，并把响应转换为 [R]
 */
suspend inline fun <reified R> CoroutineScope.Puts(
    path: String? = null,
    tag: Any? = null,
    noinline block: (BodyPutRequest.() -> Unit)? = null
): R = withContext(Dispatchers.IO) {
    // Checks for cancellation before any request object is built, so a cancelled caller never
    // triggers the network call.
    if (!isActive) throw CancellationException()
    val request = BodyPutRequest().apply {
        setPath(path)
        method = Method.POST
        // The caller's CoroutineExceptionHandler, which may be null, is used as the request group.
        setGroup(coroutineContext[CoroutineExceptionHandler])
        setTag(tag)
        block?.invoke(this)
    }
    NetConfig.requestInterceptor?.interceptor(request)
    request.okHttpRequest.setKType(typeOf<R>())
    val response = request.okHttpClient.newCall(request.buildRequest()).execute()
    try {
        request.converter.onConvert<R>(typeTokenOf<R>(), response) as R
    } catch (e: NetException) {
        throw e
    } catch (e: Throwable) {
        throw ConvertException(response, cause = e)
    }
}
