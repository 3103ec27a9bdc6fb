/*
 * Runs a synchronous GET on the given path and converts the body to ResultDictType, using the
 * request's converter with DictTypeTypeToken's type. The request is set up in this order: path,
 * method, group and tag, then the caller's block, then the global NetConfig interceptor.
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

internal suspend fun CoroutineScope.getDictType(path: String, tag: Any?, block: (UrlRequest.() -> Unit)?): ResultDictType {
    // Throws at once if the scope is already cancelled, so no request is built or sent.
    if (!isActive) throw CancellationException()
    val request = UrlRequest()
    request.path = path
    request.method = Method.GET
    request.group = coroutineContext[CoroutineExceptionHandler.Key]
    request.tag = tag
    // Runs after path, method and tag are set, so the block can override them before the
    // interceptor sees the request.
    block?.invoke(request)
    NetConfig.requestInterceptor?.interceptor(request)
    request.okHttpRequest.setKType(typeOf<ResultDictType>())
    val okHttpRequest = request.buildRequest()
    val call = request.okHttpClient.newCall(okHttpRequest)
    val response = call.execute()
    val converter = request.converter
    try {
        val type = DictTypeTypeToken().type
        return converter.onConvert<ResultDictType>(type, response) as ResultDictType
    } catch (e: NetException) {
        throw e
    } catch (e: Throwable) {
        throw ConvertException(response, cause = e)
    }
}
