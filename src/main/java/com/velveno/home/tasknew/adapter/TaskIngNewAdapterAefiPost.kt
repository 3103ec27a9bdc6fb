/*
 * Sends a blocking POST and converts the reply into a ResultEnty. The request is built first, then
 * the caller's config is applied and then the global interceptor, so the interceptor sees any
 * headers the config set. Network errors from execute are thrown unwrapped. Conversion errors are
 * wrapped, except NetException, which is rethrown as it is.
 */
package com.velveno.home.tasknew.adapter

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

//同步发起Post请求并将响应解析为ResultEnty
internal fun CoroutineScope.postAefi(path: String, tag: Any?, config: (BodyRequest.() -> Unit)?): ResultEnty {
    //作用域已取消时不再发起请求
    if (!isActive) {
        // This check runs only once, before the call; cancelling the scope later does not
        // interrupt the blocking execute below.
        throw CancellationException()
    }
    //创建request
    val request = BodyRequest()
    request.setPath(path)
    //设置请求为类型Post
    request.method = Method.POST
    //以作用域的CoroutineExceptionHandler作为请求分组
    request.setGroup(coroutineContext[CoroutineExceptionHandler])
    request.setTag(tag)
    config?.invoke(request)
    NetConfig.requestInterceptor?.interceptor(request)
    request.okHttpRequest.setKType(typeOf<ResultEnty>())
    // execute blocks the calling thread until the response arrives, and any IOException it throws
    // escapes outside the try below.
    val response = request.okHttpClient.newCall(request.buildRequest()).execute()
    val converter = request.converter
    try {
        val type = AefiPostTypeToken().type
        return converter.onConvert<ResultEnty>(type, response) as ResultEnty
    } catch (e: NetException) {
        throw e
    } catch (e: Throwable) {
        // The ConvertException keeps the response, so callers can still inspect the reply that
        // failed to parse.
        throw ConvertException(response, cause = e)
    }
}
