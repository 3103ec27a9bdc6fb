/*
 * Sends one blocking POST whose body and headers come from block, then converts the reply to
 * ResultEnty. Cancellation is checked only once, at the start. After block, the global request
 * interceptor gets the last say. Conversion uses the
 * TaskIngNewViewSetData21SetResult1InvokeSuspendPutsDefault11 token.
 */
package com.velveno.home.tasknew.itemview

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

// Builds a BodyPutRequest sent with the POST method, executes it and converts the response to ResultEnty
class VisitPlanCancelRequest(private val path: kotlin.String, private val tag: kotlin.Any?, private val block: kotlin.Function1<BodyPutRequest, kotlin.Unit>?) {

    fun invoke(scope: CoroutineScope): ResultEnty {
        if (!scope.isActive) {
            throw CancellationException()
        }
        val request = BodyPutRequest()
        request.setPath(path)
        request.method = Method.POST
        // The CoroutineExceptionHandler from the caller's context, which may be null, is passed to
        // setGroup.
        request.setGroup(scope.coroutineContext[CoroutineExceptionHandler])
        request.setTag(tag)
        block?.invoke(request)
        NetConfig.requestInterceptor?.interceptor(request)
        // The type is set on the builder before buildRequest, so the built request carries the
        // ResultEnty type.
        request.okHttpRequest.setKType(typeOf<ResultEnty>())
        val okHttpRequest = request.buildRequest()
        val response = request.okHttpClient.newCall(okHttpRequest).execute()
        val converter = request.converter
        try {
            val type = TaskIngNewViewSetData21SetResult1InvokeSuspendPutsDefault11().type
            return converter.onConvert<ResultEnty>(type, response) as ResultEnty
        } catch (e: NetException) {
            throw e
        } catch (e: Throwable) {
            throw ConvertException(response, cause = e)
        }
    }

}
