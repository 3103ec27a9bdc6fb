package com.velveno

import com.alibaba.android.arouter.launcher.ARouter
import com.velveno.base.BaseApp

/**
 * The application the manifest names: points the app at its server (BuildConfig.HTTP_URL) and starts ARouter,
 * which every screen change by path and BaseFragment's inject() need.
 */
class App : BaseApp() {
    override fun onCreate() {
        super.onCreate()
        HTTP_URL = BuildConfig.HTTP_URL
        ARouter.init(this)
    }
}
