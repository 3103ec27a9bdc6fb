/*
 * Runs a JSON-body POST on the IO dispatcher and returns the converted result as a Deferred. The
 * request is built from the path, the tag and the caller's block, then passed to the global
 * interceptor and tagged with M's type. It is then executed synchronously and its response handed
 * to the request's converter. On failure the response is closed and the error surfaces as a
 * NetException.
 */
package com.velveno.home.net

import com.drake.net.NetConfig
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.drake.net.reflect.TypeToken
import com.drake.net.request.Method
import com.drake.net.request.setKType
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.isActive
import java.util.concurrent.CancellationException
import kotlin.reflect.typeOf

inline fun <reified M> CoroutineScope.Posts(
    path: String,
    tag: Any? = null,
    noinline block: (BodyPostRequest.() -> Unit)? = null
): Deferred<M> {
    // The new SupervisorJob becomes this coroutine's parent, so a failure here does not cancel the
    // calling scope's job.
    return async(Dispatchers.IO + SupervisorJob()) {
        val coroutineExceptionHandler = coroutineContext[CoroutineExceptionHandler]
        // Stops before any request is built if the coroutine was already cancelled.
        if (isActive.not()) throw CancellationException()
        val request = BodyPostRequest().apply {
            setPath(path)
            this.method = Method.POST
            setGroup(coroutineExceptionHandler)
            setTag(tag)
            // The block runs after the defaults, so it can replace the path or tag, and it must
            // call json() or buildRequest fails.
            block?.invoke(this)
        }
        // Runs after the block, so the interceptor sees the fully configured request.
        NetConfig.requestInterceptor?.interceptor(request)
        request.apply {
            okHttpRequest.setKType(typeOf<M>())
        }
        val response = request.okHttpClient.newCall(request.buildRequest()).execute()
        try {
            // A NetException is rethrown unchanged. Any other throwable, for example an
            // IllegalStateException from the converter, becomes a ConvertException with it as the
            // cause.
            request.converter.onConvert<M>(object : TypeToken<M>() {}.type, response) as M
        } catch (e: NetException) {
            response.close()
            throw e
        } catch (e: Throwable) {
            response.close()
            throw ConvertException(response, cause = e)
        }
    }
}
