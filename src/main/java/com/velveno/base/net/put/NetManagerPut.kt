package com.velveno.base.net.put

import com.velveno.base.BaseApp
import com.velveno.base.net.enqueue
import okhttp3.Request

/**
 * Sends an MRequestPut as a PUT of its body to BaseApp.HTTP_URL + url.
 */
class NetManagerPut private constructor() {
    companion object {
        private val instance by lazy { NetManagerPut() }

        fun getManager(): NetManagerPut = instance
    }

    fun <T> sendResquest(request: MRequestPut<T>, token: String) {
        val builder = Request.Builder().url(BaseApp.HTTP_URL + request.url).put(request.body)
        enqueue(builder, token, request::parseResult, request.handler)
    }
}
