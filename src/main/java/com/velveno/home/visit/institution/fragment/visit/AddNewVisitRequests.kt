/*
 * Runs GET requests on the current thread inside a coroutine and converts the body to either a
 * ResultVisitSkuOrg or a String. Each public function only delegates to its private fetch helper.
 * The helper builds a UrlRequest, lets the caller's block adjust it, applies the global request
 * interceptor, executes the call and hands the response to the request's converter. Errors other
 * than NetException are wrapped in a ConvertException that carries the response.
 */
package com.velveno.home.visit.institution.fragment.visit

import com.drake.net.NetConfig
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.drake.net.request.Method
import com.drake.net.request.UrlRequest
import com.drake.net.request.setKType
import com.velveno.date.ResultVisitSkuOrg
import java.util.concurrent.CancellationException
import kotlin.reflect.typeOf
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive

/**
 * 说明:GET请求,返回[ResultVisitSkuOrg]
 */
suspend fun CoroutineScope.getVisitSkuOrg(
    path: String,
    tag: Any? = null,
    block: (UrlRequest.() -> Unit)? = null
): ResultVisitSkuOrg {
    return fetchSkuOrg(path, tag, block)
}

private suspend fun CoroutineScope.fetchSkuOrg(
    url: String,
    tag: Any? = null,
    block: (UrlRequest.() -> Unit)? = null
): ResultVisitSkuOrg {
    // Stops before any network work if the scope is already cancelled.
    if (!isActive) throw CancellationException()
    val request = UrlRequest().apply {
        setPath(url)
        method = Method.GET
        setGroup(coroutineContext[CoroutineExceptionHandler])
        setTag(tag)
        // The caller's block runs last, so it can override the path, method, group or tag set
        // above.
        block?.invoke(this)
    }
    NetConfig.requestInterceptor?.interceptor(request)
    request.okHttpRequest.setKType(typeOf<ResultVisitSkuOrg>()) // 设置返回类型
    val response = request.okHttpClient.newCall(request.buildRequest()).execute()
    try {
        val type = ResultVisitSkuOrgTypeToken().type
        return request.converter.onConvert<ResultVisitSkuOrg>(type, response) as ResultVisitSkuOrg

    } catch (e: NetException) {
        throw e
    } catch (e: Throwable) {
        throw ConvertException(response = response, cause = e)
    }

}


/**
 * 说明:
 *   @param path 绝对地址或访问NetConfig.host的相对地址.
 *   @param block 配置[UrlRequest]的函数
 */
suspend fun CoroutineScope.getVisitString(
    path: String,
    tag: Any? = null,
    block: (UrlRequest.() -> Unit)? = null
): String {
    return fetchString(path, tag, block)
}

private suspend fun CoroutineScope.fetchString(
    url: String,
    tag: Any? = null,
    block: (UrlRequest.() -> Unit)? = null
): String {
    // This follows the same flow as fetchSkuOrg, differing only in the declared return type and
    // type token.
    if (!isActive) throw CancellationException()
    val request = UrlRequest().apply {
        setPath(url)
        method = Method.GET
        setGroup(coroutineContext[CoroutineExceptionHandler])
        setTag(tag)
        block?.invoke(this)
    }
    NetConfig.requestInterceptor?.interceptor(request)
    request.okHttpRequest.setKType(typeOf<String>()) // 设置返回类型
    val response = request.okHttpClient.newCall(request.buildRequest()).execute()
    try {
        val type = StringTypeToken().type
        return request.converter.onConvert<String>(type, response) as String

    } catch (e: NetException) {
        throw e
    } catch (e: Throwable) {
        throw ConvertException(response = response, cause = e)
    }

}
