/*
 * Sends a blocking POST to url and converts the response into ResultEnty through the request's
 * converter. setUp runs after path, method, group and tag are set, so its headers and JSON body
 * land on a fully configured request. The global interceptor sees that request before it is built.
 * setKType is applied to the builder before buildRequest, so the built OkHttp request carries the
 * expected type tag.
 */
package com.velveno.home.visit.institution.fragment.plan

import com.drake.net.NetConfig
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.drake.net.request.Method
import com.drake.net.request.setKType
import com.velveno.date.ResultEnty
import com.velveno.home.net.BodyPostRequest
import java.util.concurrent.CancellationException
import kotlin.reflect.typeOf
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive

internal suspend fun CoroutineScope.postResultEnty(
    url: String,
    tag: Any? = null,
    setUp: AuthJsonPostBlock?
): ResultEnty {
    // A scope that is already cancelled fails here, before any request is built or sent.
    if (!isActive) throw CancellationException()
    val request = BodyPostRequest().apply {
        setPath(url)
        method = Method.POST
        setGroup(coroutineContext[CoroutineExceptionHandler])
        setTag(tag)
        setUp?.invoke(this)
    }
    NetConfig.requestInterceptor?.interceptor(request)
    request.okHttpRequest.setKType(typeOf<ResultEnty>())
    val okHttpRequest = request.buildRequest()
    val response = request.okHttpClient.newCall(okHttpRequest).execute()
    val converter = request.converter
    try {
        val type = ResultEntyTypeToken().type
        return converter.onConvert<ResultEnty>(type, response) as ResultEnty
    } catch (e: NetException) {
        throw e
    } catch (e: Throwable) {
        throw ConvertException(response, cause = e)
    }
}
