// Stand-in for Drake Net (com.drake.net), which no registry here serves: a request whose parameters
// go into the URL's query (GET).
package com.drake.net.request

open class UrlRequest : BaseRequest() {
    override fun param(name: String, value: String?) {
        httpUrl.addQueryParameter(name, value)
    }

    override fun param(name: String, value: String?, encoded: Boolean) {
        if (encoded) httpUrl.addEncodedQueryParameter(name, value) else httpUrl.addQueryParameter(name, value)
    }

    override fun param(name: String, value: Number?) = param(name, value?.toString())

    override fun param(name: String, value: Boolean?) = param(name, value?.toString())
}
