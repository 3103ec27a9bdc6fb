/*
 * Builds a POST BodyRequest for a URL and tag, lets the caller's block configure it, and runs any
 * global request interceptor. It then executes the request synchronously through OkHttp and
 * converts the response with the request's converter into a ResultEnty. NetException passes
 * through unchanged; other conversion failures become ConvertException.
 */
package com.velveno.home.task.itemview

import com.drake.net.NetConfig
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.drake.net.request.BodyRequest
import com.drake.net.request.Method
import com.drake.net.request.setKType
import com.velveno.date.ResultEnty

import java.util.concurrent.CancellationException

import kotlin.reflect.typeOf

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive

/**
 * Synchronous POST request whose response is converted to [ResultEnty].
 */
internal suspend inline fun CoroutineScope.postResult(
    url: String,
    tag: Any?,
    noinline block: (BodyRequest.() -> Unit)?
): ResultEnty {
    // Checked first, so a cancelled scope never builds or sends a request.
    if (!isActive) throw CancellationException()
    val param = BodyRequest().apply {
        path = url
        method = Method.POST
        // The scope's exception handler becomes the request group; it is null when the context has
        // none.
        group = coroutineContext[CoroutineExceptionHandler.Key]
        this.tag = tag
        // Runs after the defaults, so the caller's block can override path, method, group or tag.
        block?.invoke(this)
    }
    // The interceptor runs after the block, so it sees the fully configured request.
    if (NetConfig.requestInterceptor != null) NetConfig.requestInterceptor?.interceptor(param)
    param.okHttpRequest.setKType(typeOf<ResultEnty>())
    val okHttpRequest = param.buildRequest() // 构建请求
    val response = param.okHttpClient.newCall(okHttpRequest).execute() // 请求同步返回
    param.converter.run {
        try {
            val type = ResultEntyTypeToken().type
            // The converter gets ResultEnty's type from a TypeToken. A result of another type
            // fails the cast, and the catch below wraps that failure.
            return onConvert<Any>(type, response) as ResultEnty
        } catch (e: NetException) {
            throw e
        } catch (e: Throwable) {
            // Any non-Net failure is wrapped with the response attached.
            throw ConvertException(response, cause = e)
        }
    }
}
