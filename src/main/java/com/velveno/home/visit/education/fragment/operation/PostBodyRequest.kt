/*
 * Follows the same steps as the GET helper, but builds a BodyPutRequest, sends it as POST and
 * converts the response into ResultEnty. The caller's block fills the body and headers before the
 * global interceptor runs, and the call blocks its thread until the server answers.
 */
package com.velveno.home.visit.education.fragment.operation

import com.drake.net.NetConfig
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.drake.net.request.Method
import com.drake.net.request.setKType
import com.velveno.date.ResultEnty
import com.velveno.home.net.BodyPutRequest
import java.util.concurrent.CancellationException
import kotlin.reflect.typeOf
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive

suspend fun CoroutineScope.postBodyRequest(
    setPath: String,
    setTag: Any?,
    block: (BodyPutRequest.() -> Unit)?
): ResultEnty {
    // A scope that is already cancelled stops here, before any network work.
    if (!isActive) throw CancellationException()
    val request = BodyPutRequest()
    request.setPath(setPath)
    request.method = Method.POST
    request.setGroup(this.coroutineContext[CoroutineExceptionHandler])
    request.setTag(setTag)
    block?.invoke(request)
    if (NetConfig.requestInterceptor != null)  NetConfig.requestInterceptor?.interceptor(request)
    request.okHttpRequest.setKType(typeOf<ResultEnty>())
    val okHttpRequest = request.buildRequest()
    val response = request.okHttpClient.newCall(okHttpRequest).execute()
    val converter = request.converter
    try {
        // ResultEntyToken subclasses TypeToken, so type gives the converter ResultEnty itself
        // rather than an erased generic type.
        val type = ResultEntyToken().type
        return converter.onConvert<Any>(type, response) as ResultEnty
    } catch (e: NetException) {
        throw e
    } catch (e: Throwable) {
        throw ConvertException(response, null, e)
    }
}
