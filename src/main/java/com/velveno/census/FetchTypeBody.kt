/*
 * Performs the same blocking GET sequence as fetchPeopleBody but converts the body to a
 * ResultDictType; loadTypeList calls it on an IO dispatcher to read dictionary data. An inactive
 * scope raises CancellationException before any request is built. The caller's block runs before
 * the global NetConfig interceptor, so the interceptor sees headers the block set, such as
 * Authorization.
 */
package com.velveno.census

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

suspend fun fetchTypeBody(
    scope: CoroutineScope,
    path: String,
    tag: Any?,
    block: (UrlRequest.() -> Unit)?
): ResultDictType {
    if (!scope.isActive) {
        throw CancellationException()
    }

    val request = UrlRequest()
    request.setPath(path)
    request.method = Method.GET

    // the scope's exception handler groups the request for cancellation
    request.setGroup(scope.coroutineContext[CoroutineExceptionHandler])
    request.setTag(tag)
    block?.invoke(request)

    NetConfig.requestInterceptor?.interceptor(request)
    // The expected result type is recorded on the OkHttp request before the call is created.
    request.okHttpRequest.setKType(typeOf<ResultDictType>())

    val call = request.okHttpClient.newCall(request.buildRequest())
    val response = call.execute()

    val converter = request.converter
    // NetExceptions pass through; other conversion failures become a ConvertException with the
    // response.
    return try {
        converter.onConvert<ResultDictType>(ResultDictTypeToken().type, response) as ResultDictType
    } catch (e: NetException) {
        throw e
    } catch (e: Throwable) {
        throw ConvertException(response, cause = e)
    }
}
