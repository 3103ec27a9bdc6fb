/*
 * Runs a blocking GET through UrlRequest and converts the response into ResultVisitSkuList. The
 * order is the same as the other request helpers: cancellation check, configuration with the
 * caller's block, global interceptor, attaching the Kotlin type, execute, convert. One difference
 * is that the reflective Type comes from an anonymous TypeToken object created inside the try
 * block. Non-Net failures are rethrown as a ConvertException that holds the response.
 */
package com.velveno.home.visit.institut

import com.drake.net.NetConfig
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.drake.net.reflect.TypeToken
import com.drake.net.request.Method
import com.drake.net.request.setKType
import com.drake.net.request.UrlRequest
import com.velveno.date.ResultVisitSkuList
import java.util.concurrent.CancellationException
import kotlin.reflect.typeOf
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive

/**
 * Executes a blocking GET request on [path] and converts the response into [ResultVisitSkuList].
 */
fun CoroutineScope.getSkuRequest(
    path: String,
    tag: Any? = null,
    block: (UrlRequest.() -> Unit)? = null
): ResultVisitSkuList {
    if (!isActive) throw CancellationException()
    val request = UrlRequest().apply {
        setPath(path)
        method = Method.GET
        setGroup(this@getSkuRequest.coroutineContext[CoroutineExceptionHandler])
        setTag(tag)
        block?.invoke(this)
    }
    NetConfig.requestInterceptor?.interceptor(request)
    request.okHttpRequest.setKType(typeOf<ResultVisitSkuList>())
    // execute() blocks the current thread until the response arrives or fails.
    val response = request.okHttpClient.newCall(request.buildRequest()).execute()
    val converter = request.converter
    try {
        // Creating the anonymous subclass here captures ResultVisitSkuList as a generic Type on
        // each call.
        val type = object : TypeToken<ResultVisitSkuList>() {}.type
        return converter.onConvert<ResultVisitSkuList>(type, response) as ResultVisitSkuList
    } catch (e: NetException) {
        throw e
    } catch (e: Throwable) {
        throw ConvertException(response, cause = e)
    }
}
