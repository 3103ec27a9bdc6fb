/*
 * Runs a blocking GET from a coroutine and converts the response to ResultVisitSkuList using
 * VisitSkuListTypeToken's type. Defaults are set first, then the caller's block, then the global
 * interceptor, so each later step can override earlier ones.
 */
package com.velveno.home.visit.institut

import com.drake.net.NetConfig
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.drake.net.request.Method
import com.drake.net.request.UrlRequest
import com.drake.net.request.setKType
import com.velveno.date.ResultVisitSkuList
import java.util.concurrent.CancellationException
import kotlin.reflect.typeOf
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive

/**
 * 同步发起GET请求并转换为 ResultVisitSkuList
 *
 * @param path URL地址/路径
 * @param tag 网络请求标签, 用于取消请求
 * @param block 网络请求配置扩展块
 */
suspend inline fun CoroutineScope.fetchVisitSkuList(
    path: String,
    tag: Any? = null,
    noinline block: (UrlRequest.() -> Unit)? = null
): ResultVisitSkuList {
    // 如果协程已取消后续代码将不会继续执行
    isActive || throw CancellationException()

    val newRequest = UrlRequest()
    newRequest.path = path
    newRequest.method = Method.GET
    // Null when the context holds no CoroutineExceptionHandler.
    newRequest.group = coroutineContext[CoroutineExceptionHandler]
    newRequest.tag = tag
    block?.invoke(newRequest)
    NetConfig.requestInterceptor?.interceptor(newRequest)
    newRequest.okHttpRequest.setKType(typeOf<ResultVisitSkuList>())
    // execute() is synchronous and blocks the current thread until a response arrives or an
    // IOException is thrown.
    val response = newRequest.okHttpClient.newCall(newRequest.buildRequest()).execute()
    // Read after the block and interceptor ran, so a converter either of them set is the one used.
    val converter = newRequest.converter
    try {
        return converter.onConvert<ResultVisitSkuList>(VisitSkuListTypeToken().type, response) as ResultVisitSkuList
    } catch (e: NetException) {
        // Caught before Throwable so NetExceptions pass through unwrapped; any other failure
        // becomes a ConvertException carrying the response.
        throw e
    } catch (e: Throwable) {
        throw ConvertException(response, cause = e)
    }
}
