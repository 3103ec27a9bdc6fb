/*
 * Sends a POST whose body is supplied through the block and converts the reply into a ResultEnty.
 * The expected result type is recorded on the OkHttp request before the call is made. Any
 * conversion error that is not already a NetException is wrapped in a ConvertException that
 * carries the response.
 */
package com.velveno.home.visit.institut

import com.drake.net.NetConfig
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.drake.net.reflect.TypeToken
import com.drake.net.request.BodyRequest
import com.drake.net.request.Method
import com.drake.net.request.setKType
import com.velveno.date.ResultEnty
import java.util.concurrent.CancellationException
import kotlin.reflect.typeOf
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive

class SaveVisitPostRequest internal constructor(
	private val path: String,
	private val tag: Any?,
	private val block: (BodyRequest.() -> Unit)?
) {

	suspend operator fun invoke(scope: CoroutineScope): ResultEnty {
		scope.run {
			if (!isActive) throw CancellationException()
			val request = BodyRequest()
			request.path = path
			request.method = Method.POST
			// Group is the scope's CoroutineExceptionHandler, or null when the context has none.
			request.group = coroutineContext[CoroutineExceptionHandler.Key]
			request.tag = tag
			block?.invoke(request)
			NetConfig.requestInterceptor?.interceptor(request)
			request.okHttpRequest.setKType(typeOf<ResultEnty>())
			val response = request.okHttpClient.newCall(request.buildRequest()).execute()
			try {
				return request.converter.onConvert<ResultEnty>(object : TypeToken<ResultEnty>() {}.type, response) as ResultEnty
			} catch (throwable: Throwable) {
                if (throwable is NetException) throw throwable else throw ConvertException(response, null, throwable)
            }
		}
	}
}
