/*
 * Sends a POST request through the Net library and returns the body converted to ResultEnty. The
 * request is built from the path, tag and caller's block, passed through any global NetConfig
 * interceptor, then executed synchronously on the calling thread.
 */
package com.velveno.home.visit.institut

import com.drake.net.NetConfig
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.drake.net.reflect.typeTokenOf
import com.drake.net.request.Method
import com.drake.net.request.setKType
import com.velveno.date.ResultEnty
import com.velveno.home.net.BodyPutRequest
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive
import java.util.concurrent.CancellationException
import kotlin.reflect.typeOf

internal suspend fun CoroutineScope.postVisit(
    path: String,
    tag: Any? = null,
    block: (BodyPutRequest.() -> Unit)? = null
): ResultEnty {

    //协程取消时抛出取消异常可捕获到
    if (!isActive) throw CancellationException()

    val request = BodyPutRequest().apply {
        this.path = path
        this.method = Method.POST
        // Carries the caller's CoroutineExceptionHandler, if any, as the request group.
        this.group = coroutineContext[CoroutineExceptionHandler]
        this.tag = tag
        block?.invoke(this)
    }
    var builderRequest = request.also {
        if (NetConfig.requestInterceptor != null) {

            NetConfig.requestInterceptor?.interceptor(it)
        }
    }

    // Records ResultEnty as the expected type on the request before it is built.
    builderRequest.okHttpRequest.setKType(typeOf<ResultEnty>())
    //构建请求
    val response = builderRequest.okHttpClient.newCall(builderRequest.buildRequest()).execute()
    // NetException passes through as is; any other conversion failure is wrapped in a
    // ConvertException carrying the response.
    return try {
        builderRequest.converter.onConvert<ResultEnty>(typeTokenOf<ResultEnty>(), response) as ResultEnty
    } catch (e: NetException) {
        throw e
    } catch (e: Throwable) {
        //框架捕获已知异常
        throw ConvertException(response, cause = e)
    }
}
