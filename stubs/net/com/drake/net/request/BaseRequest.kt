// Stand-in for Drake Net (com.drake.net), which no registry here serves: what every request holds
// (URL, method, OkHttp builder and client, converter) and how it is built and sent. The app reaches
// path/group/tag both as properties and as setX() functions, so both forms are here.
package com.drake.net.request

import com.drake.net.NetConfig
import com.drake.net.convert.NetConverter
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import java.lang.reflect.Type
import kotlin.reflect.KType

abstract class BaseRequest {
    open var httpUrl: HttpUrl.Builder = HttpUrl.Builder()
    open var converter: NetConverter = NetConfig.converter
    open var method: Method = Method.GET
    open var okHttpRequest: Request.Builder = Request.Builder()
    open var okHttpClient: OkHttpClient = NetConfig.okHttpClient

    /** An absolute URL, or a path joined to NetConfig.host. */
    var path: String? = null
        @JvmName("assignPath") set(value) {
            field = value
            httpUrl = (value?.toHttpUrlOrNull() ?: joinHost(value.orEmpty()).toHttpUrl()).newBuilder()
        }

    /** The CoroutineExceptionHandler of the scope that started the request. */
    var group: Any? = null
        @JvmName("assignGroup") set

    var tag: Any? = null
        @JvmName("assignTag") set(value) {
            field = value
            okHttpRequest.tag(value)
        }

    fun setPath(path: String?) {
        this.path = path
    }

    fun setGroup(group: Any?) {
        this.group = group
    }

    fun setTag(tag: Any?) {
        this.tag = tag
    }

    fun addHeader(name: String, value: String) {
        okHttpRequest.addHeader(name, value)
    }

    abstract fun param(name: String, value: String?)

    abstract fun param(name: String, value: String?, encoded: Boolean)

    abstract fun param(name: String, value: Number?)

    abstract fun param(name: String, value: Boolean?)

    open fun buildRequest(): Request =
        okHttpRequest.method(method.name, null).url(httpUrl.build()).setConverter(converter).build()

    /** Sends the request and converts the response to [type]; errors other than NetException come back as ConvertException. */
    @PublishedApi
    internal fun <M> execute(type: Type): M {
        val response = okHttpClient.newCall(buildRequest()).execute()
        try {
            @Suppress("UNCHECKED_CAST")
            return converter.onConvert<M>(type, response) as M
        } catch (e: NetException) {
            throw e
        } catch (e: Throwable) {
            throw ConvertException(response, cause = e)
        }
    }

    private fun joinHost(path: String): String {
        val host = NetConfig.host
        return if (host.endsWith("/") && path.startsWith("/")) host + path.substring(1) else host + path
    }
}

/** Keeps the expected result type on the request. */
fun Request.Builder.setKType(type: KType): Request.Builder = tag(KType::class.java, type)

/** Keeps the converter that will read the response on the request. */
fun Request.Builder.setConverter(converter: NetConverter): Request.Builder = tag(NetConverter::class.java, converter)
