/*
 * Fetches a ResultVisitSkuList with a blocking GET through the request's OkHttp client. The
 * converter chosen on the request decides how the body is parsed. Failures surface either as
 * NetException or as ConvertException.
 */
package com.velveno.home.visit.institution.fragment.visit

import com.drake.net.NetConfig
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.drake.net.reflect.TypeToken
import com.drake.net.request.Method
import com.drake.net.request.UrlRequest
import com.drake.net.request.setKType
import com.velveno.date.ResultVisitSkuList
import java.util.concurrent.CancellationException
import kotlin.reflect.typeOf
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive

suspend fun CoroutineScope.requestVisitSkuList(
    path: String,
    tag: Any? = null,
    block: (UrlRequest.() -> Unit)? = null
): ResultVisitSkuList {
    if (!isActive) throw CancellationException()
    val request = UrlRequest().apply {
        this.path = path
        method = Method.GET
        group = coroutineContext[CoroutineExceptionHandler]
        this.tag = tag
        // Headers such as Authorization are added here by blocks like SkuBodyAuthHeaderBlock.
        block?.invoke(this)
    }
    NetConfig.requestInterceptor?.interceptor(request)
    request.okHttpRequest.setKType(typeOf<ResultVisitSkuList>())
    val response = request.okHttpClient.newCall(request.buildRequest()).execute()
    val converter = request.converter
    val result = try {
        // The anonymous TypeToken subclass keeps the generic type available at runtime for the
        // converter.
        val type = object : TypeToken<ResultVisitSkuList>() {}.type
        converter.onConvert<ResultVisitSkuList>(type, response) as ResultVisitSkuList
    } catch (e: NetException) {
        // NetException subtypes pass through unwrapped, so callers can still catch the specific
        // subtype.
        throw e
    } catch (e: Throwable) {
        throw ConvertException(response, cause = e)
    }
    return result
}
