package com.velveno.base.net

import android.os.Handler
import android.os.Looper
import com.velveno.base.BaseApp
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.IOException

/**
 * Sends an MRequest as a POST of its body to BaseApp.HTTP_URL + url.
 */
class NetManager private constructor() {
    companion object {
        val manager: NetManager by lazy { NetManager() }
    }

    fun <T> sendResquest(request: MRequest<T>, token: String) {
        val builder = Request.Builder().url(BaseApp.HTTP_URL + request.url).post(request.body)
        enqueue(builder, token, request::parseResult, request.handler)
    }
}

private val client = OkHttpClient()
private val mainHandler = Handler(Looper.getMainLooper())

/**
 * Sends the request (with "Authorization: token" when there is a token) and hands the parsed body,
 * or the reason it failed, to the handler on the main thread.
 */
internal fun <T> enqueue(builder: Request.Builder, token: String, parse: (String) -> T, handler: ResponseHandler<T>) {
    if (token.isNotEmpty()) builder.header("Authorization", token)
    client.newCall(builder.build()).enqueue(object : Callback {
        override fun onFailure(call: Call, e: IOException) {
            mainHandler.post { handler.onErrorData(e.message ?: "网络请求失败") }
        }

        override fun onResponse(call: Call, response: Response) {
            val result = runCatching {
                val body = response.use { it.body?.string().orEmpty() }
                if (!response.isSuccessful) throw IOException("请求失败(${response.code})")
                parse(body)
            }
            mainHandler.post {
                result.onSuccess { handler.onSuccessData(it) }
                    .onFailure { handler.onErrorData(it.message ?: "数据解析错误") }
            }
        }
    })
}
