/*
 * Performs one blocking POST and turns the reply into a ResultEnty. The caller's block fills in
 * the body and headers first, then the global request interceptor runs. The response then goes
 * through the request's own converter, using the token from
 * TaskIngNewViewSetData31SetResult1InvokeSuspendPutsDefault11.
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
class TaskIngNewViewSetData31SetResult1InvokeSuspendPutsDefault1(private val path: kotlin.String, private val tag: kotlin.Any?, private val block: kotlin.Function1<BodyPutRequest, kotlin.Unit>?) {

    fun invoke(scope: CoroutineScope): ResultEnty {
        // This is checked before anything is built, so a scope that is already cancelled sends no
        // request.
        if (!scope.isActive) {
            throw CancellationException()
        }
        val request = BodyPutRequest()
        request.setPath(path)
        request.method = Method.POST
        request.setGroup(scope.coroutineContext[CoroutineExceptionHandler])
        request.setTag(tag)
        block?.invoke(request)
        // The interceptor runs after block, so it sees the body and headers that block has set.
        NetConfig.requestInterceptor?.interceptor(request)
        request.okHttpRequest.setKType(typeOf<ResultEnty>())
        val okHttpRequest = request.buildRequest()
        // execute() blocks the calling thread until the response arrives.
        val response = request.okHttpClient.newCall(okHttpRequest).execute()
        val converter = request.converter
        try {
            val type = TaskIngNewViewSetData31SetResult1InvokeSuspendPutsDefault11().type
            return converter.onConvert<ResultEnty>(type, response) as ResultEnty
        } catch (e: NetException) {
            throw e
        } catch (e: Throwable) {
            // Any other failure is wrapped in a ConvertException that carries the response;
            // NetException subclasses are rethrown unchanged.
            throw ConvertException(response, cause = e)
        }
    }

}
