/*
 * Runs a GET to the given path on the caller's thread and returns the response converted to a
 * String. The request is filled in a fixed order: path, method, group and tag first, then the
 * optional block, then the global interceptor. Each later step can therefore override what the
 * earlier ones set.
 */
package com.velveno.home.visit.institut

import com.drake.net.NetConfig
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.drake.net.reflect.TypeToken
import com.drake.net.request.Method
import com.drake.net.request.UrlRequest
import com.drake.net.request.setKType
import java.util.concurrent.CancellationException
import kotlin.reflect.typeOf
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive

class PeopleListGetRequest internal constructor(
	private val path: String,
	private val tag: Any?,
	private val block: (UrlRequest.() -> Unit)?
) {

	suspend operator fun invoke(scope: CoroutineScope): String {
		scope.run {
			// A cancelled scope throws before any request is built or sent.
			if (!isActive) throw CancellationException()
			val request = UrlRequest()
			request.path = path
			request.method = Method.GET
			request.group = coroutineContext[CoroutineExceptionHandler.Key]
			request.tag = tag
			block?.invoke(request)
			NetConfig.requestInterceptor?.interceptor(request)
			request.okHttpRequest.setKType(typeOf<String>())
			// execute() blocks until the response arrives.
			val response = request.okHttpClient.newCall(request.buildRequest()).execute()
			try {
				return request.converter.onConvert<String>(object : TypeToken<String>() {}.type, response) as String
			} catch (throwable: Throwable) {
                if (throwable is NetException) throw throwable else throw ConvertException(response, null, throwable)
            }
		}
	}
}
