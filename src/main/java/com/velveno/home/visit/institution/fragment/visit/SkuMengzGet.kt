/*
 * Runs a blocking GET and converts the response into ResultVisitSkuOrg. A cancelled scope throws
 * before any request is made. The request takes its group from the scope's
 * CoroutineExceptionHandler and passes through the optional block and the global interceptor. The
 * converter's NetException propagates unchanged, while other errors are wrapped in
 * ConvertException.
 */
package com.velveno.home.visit.institution.fragment.visit

import com.drake.net.NetConfig
import com.drake.net.convert.NetConverter
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.drake.net.reflect.TypeToken
import com.drake.net.request.BaseRequest
import com.drake.net.request.Method
import com.drake.net.request.UrlRequest
import com.drake.net.request.setKType
import com.velveno.date.ResultVisitSkuOrg

import java.util.concurrent.CancellationException

import kotlin.reflect.typeOf

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive

import okhttp3.Request
import okhttp3.Response

suspend inline fun CoroutineScope.fetchSkuMengz(
    path: String, tag: Any? = null,
    noinline block: (UrlRequest.() -> Unit)? = null
): ResultVisitSkuOrg {
    if (!isActive) throw CancellationException()
    val request: BaseRequest = UrlRequest().apply {
        setPath(path)
        method = Method.GET
        // The scope's CoroutineExceptionHandler, which may be null, becomes the request group.
        setGroup(this@fetchSkuMengz.coroutineContext[CoroutineExceptionHandler])
        setTag(tag)
        block?.invoke(this)
    }
    NetConfig.requestInterceptor?.interceptor(request)
    request.okHttpRequest.setKType(typeOf<ResultVisitSkuOrg>())
    val okHttpRequest: Request = request.buildRequest()
    // A failed connection throws from execute() before the try block, so such errors reach the
    // caller unwrapped.
    val response: Response = request.okHttpClient.newCall(okHttpRequest).execute()
    val converter: NetConverter = request.converter
    try {
        val type = object : TypeToken<ResultVisitSkuOrg>() {}.type
        return converter.onConvert<ResultVisitSkuOrg>(type, response) as ResultVisitSkuOrg
    } catch (e: NetException) {
        throw e
    } catch (e: Throwable) {
        // Wrapping keeps the response attached, so a caller can inspect what was received when
        // conversion fails.
        throw ConvertException(response, cause = e)
    }
}
