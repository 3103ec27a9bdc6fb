// Stand-in for Drake Net (com.drake.net), which no registry here serves: the global settings that
// every request starts from (host, OkHttp client, converter, interceptor, loading dialog).
package com.drake.net

import android.app.ProgressDialog
import com.drake.net.convert.NetConverter
import com.drake.net.interceptor.RequestInterceptor
import com.drake.net.interfaces.NetDialogFactory
import okhttp3.OkHttpClient

object NetConfig {
    /** Joined in front of every relative request path. */
    var host: String = ""
    var okHttpClient: OkHttpClient = OkHttpClient()
    var converter: NetConverter = NetConverter.DEFAULT
    /** Called for every request after its own configuration block. */
    var requestInterceptor: RequestInterceptor? = null
    /** Makes the dialog that scopeDialog shows when the caller gives none. */
    var dialogFactory: NetDialogFactory = NetDialogFactory { ProgressDialog(it) }
    /** Set by OkHttpClient.Builder.setLog: errors shown by the scopes are also logged. */
    var logEnabled: Boolean = true

    fun init(host: String = "", config: OkHttpClient.Builder.() -> Unit = {}) {
        this.host = host
        okHttpClient = OkHttpClient.Builder().apply(config).build()
    }
}
