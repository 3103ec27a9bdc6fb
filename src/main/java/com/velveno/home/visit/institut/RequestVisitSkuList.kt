/*
 * Fetches the visit SKU list by a synchronous GET in a coroutine and converts it to
 * ResultVisitSkuList through VisitSkuListToken. The caller's block runs before the global
 * interceptor, and the OkHttp call blocks the current thread.
 */
package com.velveno.home.visit.institut

import com.drake.net.NetConfig
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.drake.net.request.BaseRequest
import com.drake.net.request.Method
import com.drake.net.request.UrlRequest
import com.drake.net.request.setKType
import com.velveno.date.ResultVisitSkuList
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive
import java.util.concurrent.CancellationException
import kotlin.reflect.typeOf

suspend fun CoroutineScope.requestVisitSkuList(
    path: String,
    tag: Any? = null,
    block: ((UrlRequest).() -> Unit)? = null,
):ResultVisitSkuList{
    // A cancelled scope stops here without sending anything.
    if (!isActive) throw CancellationException()
    val request = UrlRequest()
    request.setPath(path)
    request.method = Method.GET
    // Uses the context's exception handler as the request group, null if none.
    request.setGroup(coroutineContext[CoroutineExceptionHandler])
    request.setTag(tag)
    block?.invoke(request)

    val requestIn: BaseRequest = request
    // Interceptor runs after the block, seeing its added headers.
    NetConfig.requestInterceptor?.interceptor(requestIn)
    requestIn.okHttpRequest.setKType(typeOf<ResultVisitSkuList>())
    val okHttpRequest = requestIn.buildRequest()
    // Blocks until the server responds or the call fails.
    val response = requestIn.okHttpClient.newCall(okHttpRequest).execute()
    return try {
        requestIn.converter.onConvert<ResultVisitSkuList>(
            VisitSkuListToken().type,
            response
        ) as ResultVisitSkuList
    } catch (e: NetException) {
        // Library network exceptions are passed through untouched.
        throw e
    } catch (e: Throwable) {
        // Any other conversion or cast failure is wrapped as ConvertException with the response.
        throw ConvertException(response, cause = e)
    }

}
