// Stand-in for Drake Net (com.drake.net), which no registry here serves: a request with a body
// (POST/PUT): a JSON text, a RequestBody, or else a form made of its parameters.
package com.drake.net.request

import okhttp3.FormBody
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

open class BodyRequest : BaseRequest() {
    /** When set, sent as is; the form parameters are then ignored. */
    var body: RequestBody? = null
        @JvmName("assignBody") set

    private val form = FormBody.Builder()

    fun setBody(body: RequestBody?) {
        this.body = body
    }

    fun json(body: String?) {
        this.body = body?.toRequestBody("application/json; charset=utf-8".toMediaType())
    }

    override fun param(name: String, value: String?) {
        if (value != null) form.add(name, value)
    }

    override fun param(name: String, value: String?, encoded: Boolean) {
        if (value != null) if (encoded) form.addEncoded(name, value) else form.add(name, value)
    }

    override fun param(name: String, value: Number?) = param(name, value?.toString())

    override fun param(name: String, value: Boolean?) = param(name, value?.toString())

    override fun buildRequest(): Request =
        okHttpRequest.method(method.name, body ?: form.build()).url(httpUrl.build()).setConverter(converter).build()
}
