/*
 * Builds an OkHttp PUT-less POST request whose body is a JSON string; with the param overrides
 * emptied, json() is the only way to set that body.
 */
package com.velveno.home.net

import com.drake.net.request.BaseRequest
import com.drake.net.request.setConverter
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody

open class BodyPostRequest: BaseRequest() {
    open var body: RequestBody? = null

    // The body is only set through json(); single parameters are ignored
    override fun param(name: String, value: String?) {

    }

    override fun param(name: String, value: Boolean?) {

    }

    override fun param(name: String, value: Number?) {

    }

    override fun param(name: String, value: String?, encoded: Boolean) {

    }


    /**
     * Each call replaces the previous body, and the string is sent unchanged with a UTF-8 JSON
     * content type.
     */
    fun json(json: String) {
        this.body = RequestBody.create("application/json; charset=utf-8".toMediaType(), json)
    }

    /**
     * Throws NullPointerException if json() was never called, because body is still null here.
     */
    override fun buildRequest(): Request = okHttpRequest.url(httpUrl.build()).setConverter(converter).post(body!!).build()
}
