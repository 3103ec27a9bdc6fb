/*
 * Runs a blocking GET with the Net library and converts the response to ResultDictType. The
 * request gets the path, the caller's coroutine exception handler as its group, the tag and an
 * optional block such as VisitTypeAuthHeader. It then passes through the global request
 * interceptor before OkHttp executes it.
 */
package com.velveno.home.visit.institution.fragment.plan

import com.drake.net.NetConfig
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.drake.net.request.Method
import com.drake.net.request.UrlRequest
import com.drake.net.request.setKType
import com.velveno.base.bean.visit.ResultDictType
import java.util.concurrent.CancellationException
import kotlin.reflect.typeOf
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive

// 同步执行GET请求并将响应转换为ResultDictType
suspend fun CoroutineScope.visitTypeGet(path: String, tag: Any? = null, block: (UrlRequest.() -> Unit)? = null): ResultDictType {
    // Throws before building the request if the scope is already cancelled.
    if (!isActive) throw CancellationException()
    val request = UrlRequest().apply {
        setPath(path)
        method = Method.GET
        setGroup(this@visitTypeGet.coroutineContext[CoroutineExceptionHandler])
        setTag(tag)
        block?.invoke(this)
    }
    NetConfig.requestInterceptor?.interceptor(request)
    request.okHttpRequest.setKType(typeOf<ResultDictType>())
    // execute() blocks, which is why loadVisitTypes calls this on Dispatchers.IO.
    val response = request.okHttpClient.newCall(request.buildRequest()).execute()
    return try {
        request.converter.onConvert<ResultDictType>(VisitTypeTypeToken().type, response) as ResultDictType
    } catch (e: NetException) {
        throw e
    } catch (e: Throwable) {
        throw ConvertException(response, cause = e)
    }
}
