/*
 * Fetches a ResultDictType over HTTP GET from within a coroutine scope, through two functions that
 * follow the same steps. Each builds a UrlRequest, lets the caller's block and then the global
 * NetConfig interceptor adjust it, and tags it with the expected Kotlin type. It then runs the
 * OkHttp call synchronously on the current thread and hands the response to the request's
 * converter. Conversion failures come out either as the NetException itself or as a
 * ConvertException that wraps the cause.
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
import com.velveno.base.bean.visit.ResultDictType

import java.lang.reflect.Type
import java.util.concurrent.CancellationException

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive

import okhttp3.Request
import okhttp3.Response

import kotlin.reflect.typeOf

// Executes the GET request synchronously and converts the response body
suspend fun CoroutineScope.dictJkTypeGet(
    path: String,
    tag: Any? = null,
    block: (UrlRequest.() -> Unit)? = null
): ResultDictType {
    // Checked once before the request is built, so a cancelled scope makes no network call;
    // nothing checks again after the blocking call.
    if (!isActive) throw CancellationException()
    val request = UrlRequest()
        .apply {
            setPath(path)
            method = Method.GET
            setGroup(coroutineContext[CoroutineExceptionHandler])
            setTag(tag)
            block?.invoke(this)
        }
    // Runs after the caller's block, so the global interceptor sees, and may override, whatever
    // the block set.
    NetConfig.requestInterceptor?.interceptor(request)
    request.okHttpRequest.setKType(typeOf<ResultDictType>())
    val newRequest: Request = request.buildRequest()
    // execute() blocks the thread without suspending, and I/O failures raised here come before the
    // try, so they are not wrapped.
    val response: Response = request.okHttpClient.newCall(newRequest).execute()
    val converter = request.converter
    try {
        val type: Type = DictJkTypeToken().type
        return converter.onConvert<ResultDictType>(type, response) as ResultDictType
    } catch (e: NetException) {
        throw e
    } catch (e: Throwable) {
        throw ConvertException(response, cause = e)
    }
}

suspend inline fun CoroutineScope.fetchDictJkType(
    path: String, tag: Any? = null,
    noinline block: (UrlRequest.() -> Unit)? = null
): ResultDictType {
    if (!isActive) throw CancellationException()
    val request: BaseRequest = UrlRequest().apply {
        setPath(path)
        method = Method.GET
        setGroup(this@fetchDictJkType.coroutineContext[CoroutineExceptionHandler])
        setTag(tag)
        block?.invoke(this)
    }
    NetConfig.requestInterceptor?.interceptor(request)
    request.okHttpRequest.setKType(typeOf<ResultDictType>())
    val okHttpRequest: Request = request.buildRequest()
    val response: Response = request.okHttpClient.newCall(okHttpRequest).execute()
    val converter: NetConverter = request.converter
    try {
        // This anonymous subclass yields the same ResultDictType Type that DictJkTypeToken gives.
        val type = object : TypeToken<ResultDictType>() {}.type
        return converter.onConvert<ResultDictType>(type, response) as ResultDictType
    } catch (e: NetException) {
        throw e
    } catch (e: Throwable) {
        throw ConvertException(response, cause = e)
    }
}
