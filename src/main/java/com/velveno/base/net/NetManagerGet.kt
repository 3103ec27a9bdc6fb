package com.velveno.base.net

import com.velveno.base.BaseApp
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.Request
import okhttp3.RequestBody.Companion.asRequestBody
import java.io.File

/**
 * Sends MRequestGet as a GET, and MRequestUpload as a multipart POST of its file, to BaseApp.HTTP_URL + url.
 */
class NetManagerGet private constructor() {
    companion object {
        val manager: NetManagerGet by lazy { NetManagerGet() }
    }

    fun <T> sendResquest(request: MRequestGet<T>, token: String) {
        enqueue(Request.Builder().url(BaseApp.HTTP_URL + request.url).get(), token, request::parseResult, request.handler)
    }

    /** The file goes in the part "file", with request.type as its media type. */
    fun <T> postImage(request: MRequestUpload<T>, token: String) {
        val file = File(request.filePath)
        val body = MultipartBody.Builder().setType(MultipartBody.FORM)
            .addFormDataPart("file", file.name, file.asRequestBody(request.type.toMediaTypeOrNull()))
            .build()
        enqueue(Request.Builder().url(BaseApp.HTTP_URL + request.url).post(body), token, request::parseResult, request.handler)
    }
}
