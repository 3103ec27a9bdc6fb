/*
 * An Application that makes itself and its context reachable through companion statics. In
 * onCreate it installs MultiDex and sets up UI utilities and logging.
 */
package com.velveno.base

import android.app.Application
import android.content.Context

import androidx.multidex.MultiDex

import com.velveno.base.config.Contents2
import com.velveno.base.utils.LogUtils
import com.zhihu.matisse.internal.utils.UIUtils

open class BaseApp : Application() {

    companion object {

        //服务器地址
        var HTTP_URL: String = ""
        var address: String = ""
        lateinit var application: Application
        /**
         * Renames the property getter so it does not clash on the JVM with the explicit isAlbum()
         * function below.
         */
        @get:JvmName("isAlbumValue")
        var isAlbum: Boolean = false
        fun isAlbum() = isAlbum
        lateinit var context: Context
    }

    override fun onCreate() {
        super.onCreate()
        context = this
        application = this
        MultiDex.install(this)
        UIUtils.init(Contents2.setletNum)
        LogUtils.changeLog("seedling", isDebug())
    }

    fun isDebug(): Boolean {
        return false
    }
}
