/*
 * Performs a blocking GET against url and converts the response into ResultDictType with the
 * request's converter. The request takes the caller's CoroutineExceptionHandler as its group and
 * the optional tag. setUp customizes it last, and the global request interceptor then sees the
 * finished request. The OkHttp call then executes on the current thread.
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

internal suspend fun CoroutineScope.fetchResultDict(
    url: String,
    tag: Any? = null,
    setUp: AuthHeaderGetBlock?
): ResultDictType {
    if (!isActive) throw CancellationException()
    val request = UrlRequest().apply {
        setPath(url)
        method = Method.GET
        setGroup(coroutineContext[CoroutineExceptionHandler])
        setTag(tag)
        setUp?.invoke(this)
    }
    NetConfig.requestInterceptor?.interceptor(request)
    request.okHttpRequest.setKType(typeOf<ResultDictType>())
    val okHttpRequest = request.buildRequest()
    val response = request.okHttpClient.newCall(okHttpRequest).execute()
    val converter = request.converter
    try {
        val type = ResultDictTypeToken().type
        return converter.onConvert<ResultDictType>(type, response) as ResultDictType
    } catch (e: NetException) {
        throw e
    } catch (e: Throwable) {
        throw ConvertException(response, cause = e)
    }
}
