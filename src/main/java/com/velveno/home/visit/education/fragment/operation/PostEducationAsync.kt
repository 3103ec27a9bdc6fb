/*
 * Sends a POST request to the given path and converts the reply into a ResultEnty. It builds a
 * BodyPostRequest and applies the caller's block to it. The global request interceptor then runs,
 * after which the OkHttp request is built and run on the calling thread. Any failure during
 * conversion is thrown to the caller.
 */
package com.velveno.home.visit.education.fragment.operation

import com.drake.net.NetConfig
import com.drake.net.convert.NetConverter
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.drake.net.interceptor.RequestInterceptor
import com.drake.net.reflect.TypeToken
import com.drake.net.request.BaseRequest
import com.drake.net.request.Method
import com.drake.net.request.setKType
import com.velveno.date.ResultEnty
import com.velveno.home.net.BodyPostRequest
import java.lang.reflect.Type
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive
import okhttp3.Request
import okhttp3.Response
import kotlin.reflect.typeOf

internal class PostEducationAsync(
    private val path: String,
    private val tag: Any?,
    private val block: (BodyPostRequest.() -> Unit)?
) {

    suspend operator fun invoke(scope: CoroutineScope): ResultEnty {
        // If the scope is already cancelled, nothing is sent.
        if (!scope.isActive) throw CancellationException()
        val request = BodyPostRequest()
        request.setPath(path)
        request.method = Method.POST
        request.setGroup(scope.coroutineContext[CoroutineExceptionHandler])
        request.setTag(tag)
        // The caller's block runs before the interceptor, so the interceptor sees the body and
        // headers set by the block.
        block?.invoke(request)
        val baseRequest: BaseRequest = request
        val requestInterceptor: RequestInterceptor? = NetConfig.requestInterceptor
        requestInterceptor?.interceptor(baseRequest)
        baseRequest.okHttpRequest.setKType(typeOf<ResultEnty>())
        // The request is built only after the interceptor has run, so any changes the interceptor
        // makes are included in it.
        val okRequest: Request = baseRequest.buildRequest()
        // Executes synchronously on the caller's dispatcher
        val response: Response = baseRequest.okHttpClient.newCall(okRequest).execute()
        val converter: NetConverter = baseRequest.converter
        try {
            // The anonymous TypeToken subclass captures ResultEnty as the runtime type that the
            // converter parses into.
            val type: Type = object : TypeToken<ResultEnty>() {}.type
            return converter.onConvert<ResultEnty>(type, response) as ResultEnty
        } catch (e: NetException) {
            throw e
        } catch (e: Throwable) {
            throw ConvertException(response, cause = e)
        }
    }
}
