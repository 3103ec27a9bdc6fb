// Stand-in for Drake Net (com.drake.net), which no registry here serves: logs each request and its
// response (bodies cut at the given byte counts) when enabled.
package com.drake.net.interceptor

import android.util.Log
import okhttp3.Interceptor
import okhttp3.Response
import okio.Buffer

open class LogRecordInterceptor(
    val enabled: Boolean,
    val requestByteCount: Long = 1024 * 1024,
    val responseByteCount: Long = 4 * 1024 * 1024
) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        if (!enabled) return chain.proceed(request)
        val body = Buffer().also { request.body?.writeTo(it) }
        Log.d("NetLog", "${request.method} ${request.url}\n${request.headers}${body.readUtf8(minOf(body.size, requestByteCount))}")
        val response = chain.proceed(request)
        Log.d("NetLog", "${response.code} ${request.url}\n${response.peekBody(responseByteCount).string()}")
        return response
    }
}
