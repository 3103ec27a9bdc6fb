/*
 * Runs a blocking GET with the Net library and converts the response to ResultVisitJMList. The
 * request is built from the path, the caller's coroutine exception handler as its group, the tag
 * and an optional block. It then passes through the global request interceptor before OkHttp
 * executes it.
 */
package com.velveno.home.visit.institution.fragment.plan

import com.drake.net.NetConfig
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.drake.net.request.Method
import com.drake.net.request.UrlRequest
import com.drake.net.request.setKType
import com.velveno.base.bean.visit.ResultVisitJMList
import java.util.concurrent.CancellationException
import kotlin.reflect.typeOf
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive

// 同步执行GET请求并将响应转换为ResultVisitJMList
suspend fun CoroutineScope.orgNameGet(path: String, tag: Any? = null, block: (UrlRequest.() -> Unit)? = null): ResultVisitJMList {
    // Throws before any network work if the scope is already cancelled.
    if (!isActive) throw CancellationException()
    val request = UrlRequest().apply {
        setPath(path)
        method = Method.GET
        setGroup(this@orgNameGet.coroutineContext[CoroutineExceptionHandler])
        setTag(tag)
        block?.invoke(this)
    }
    // The interceptor runs after the caller's block, so its changes apply on top of the caller's
    // headers.
    NetConfig.requestInterceptor?.interceptor(request)
    request.okHttpRequest.setKType(typeOf<ResultVisitJMList>())
    // execute() blocks the calling thread until the response arrives.
    val response = request.okHttpClient.newCall(request.buildRequest()).execute()
    return try {
        request.converter.onConvert<ResultVisitJMList>(OrgNameTypeToken().type, response) as ResultVisitJMList
    } catch (e: NetException) {
        throw e
    } catch (e: Throwable) {
        throw ConvertException(response, cause = e)
    }
}
