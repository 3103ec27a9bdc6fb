/*
 * Builds a POST on a BodyPostRequest, runs it synchronously inside a coroutine and converts the
 * reply to ResultEnty. Setup runs in order: path and method, the scope's exception handler as
 * group, the tag, the caller's init block, then the global interceptor, which therefore sees the
 * caller's headers and body.
 */
package com.velveno.home.visit.institution.fragment.plan

import com.drake.net.NetConfig
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.drake.net.reflect.TypeToken
import com.drake.net.request.Method
import com.drake.net.request.setKType
import com.velveno.date.ResultEnty
import com.velveno.home.net.BodyPostRequest

import java.util.concurrent.CancellationException

import kotlin.reflect.typeOf

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive

internal suspend fun CoroutineScope.postPlanRequest(
    path: String,
    tag: Any?,
    init: (BodyPostRequest.() -> Unit)?,
): ResultEnty {
    // Checking first means a cancelled scope never builds or sends the request.
    if (!isActive) throw CancellationException()
    val request = BodyPostRequest()
    request.setPath(path)
    request.method = Method.POST
    request.setGroup(coroutineContext[CoroutineExceptionHandler])
    request.setTag(tag)
    init?.invoke(request)
    NetConfig.requestInterceptor?.interceptor(request)
    request.okHttpRequest.setKType(typeOf<ResultEnty>())
    val okHttpRequest = request.buildRequest()
    // execute() blocks the calling thread until the response arrives.
    val response = request.okHttpClient.newCall(okHttpRequest).execute()
    val converter = request.converter
    try {
        val type = object : TypeToken<ResultEnty>() {}.type
        return converter.onConvert<ResultEnty>(type, response) as ResultEnty
    } catch (e: NetException) {
        // A NetException is rethrown unchanged, so its specific type reaches the caller.
        throw e
    } catch (e: Throwable) {
        // Any other failure while parsing the body is reported as a conversion error
        throw ConvertException(response, cause = e)
    }
}
