package com.velveno

import com.alibaba.android.arouter.launcher.ARouter
import com.drake.net.NetConfig
import com.drake.net.interceptor.RequestInterceptor
import com.drake.net.request.BaseRequest
import com.velveno.base.BaseApp
import com.velveno.base.utils.SpUtils

/**
 * The application the manifest names: points the app at its server (BuildConfig.HTTP_URL) and starts ARouter,
 * which every screen change by path and BaseFragment's inject() need. Net's request interceptor (which the
 * hand-built requests call too) adds the login token to every request, as the calls that set no header need.
 */
class App : BaseApp() {
    private val token: String by SpUtils("token", "")

    override fun onCreate() {
        super.onCreate()
        HTTP_URL = BuildConfig.HTTP_URL
        ARouter.init(this)
        NetConfig.requestInterceptor = object : RequestInterceptor {
            override fun interceptor(request: BaseRequest) {
                if (token.isNotEmpty()) request.addHeader("Authorization", token)
            }
        }
    }
}
