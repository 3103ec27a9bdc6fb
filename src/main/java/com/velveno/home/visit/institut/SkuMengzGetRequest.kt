/*
 * Performs a blocking GET and returns the body converted to ResultVisitSkuOrg. Setup follows a
 * fixed order: base fields from the constructor, then the optional block such as a header-adding
 * one, then the global interceptor, then the expected type. Only after that is the call executed,
 * and the thread that invoked it waits for the reply.
 */
package com.velveno.home.visit.institut

import com.drake.net.NetConfig
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.drake.net.reflect.TypeToken
import com.drake.net.request.Method
import com.drake.net.request.UrlRequest
import com.drake.net.request.setKType
import com.velveno.date.ResultVisitSkuOrg
import java.util.concurrent.CancellationException
import kotlin.reflect.typeOf
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive

class SkuMengzGetRequest internal constructor(
	private val path: String,
	private val tag: Any?,
	private val block: (UrlRequest.() -> Unit)?
) {

	suspend operator fun invoke(scope: CoroutineScope): ResultVisitSkuOrg {
		scope.run {
			if (!isActive) throw CancellationException()
			val request = UrlRequest()
			request.path = path
			request.method = Method.GET
			request.group = coroutineContext[CoroutineExceptionHandler.Key]
			request.tag = tag
			block?.invoke(request)
			NetConfig.requestInterceptor?.interceptor(request)
			request.okHttpRequest.setKType(typeOf<ResultVisitSkuOrg>())
			val response = request.okHttpClient.newCall(request.buildRequest()).execute()
			try {
				return request.converter.onConvert<ResultVisitSkuOrg>(object : TypeToken<ResultVisitSkuOrg>() {}.type, response) as ResultVisitSkuOrg
			} catch (throwable: Throwable) {
                // NetExceptions pass through unchanged; any other failure becomes a
                // ConvertException holding the response.
                if (throwable is NetException) throw throwable else throw ConvertException(response, null, throwable)
            }
		}
	}
}
