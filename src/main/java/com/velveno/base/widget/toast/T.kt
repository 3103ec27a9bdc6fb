package com.velveno.base.widget.toast

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.Gravity
import android.widget.Toast
import com.velveno.base.BaseApp

/**
 * Short toasts, callable from any thread (they are shown on the main thread).
 */
object T {
    private val main = Handler(Looper.getMainLooper())

    fun showShort(msg: String?) {
        showShort(BaseApp.context, msg)
    }

    fun showShort(ctx: Context, msg: String?) {
        if (TextUtils.isEmpty(msg)) return
        val app = ctx.applicationContext
        main.post { Toast.makeText(app, msg, Toast.LENGTH_SHORT).show() }
    }

    /** A success notice in the middle of the screen. */
    fun showAnimSuccessToast(ctx: Context, msg: String?) {
        if (TextUtils.isEmpty(msg)) return
        val app = ctx.applicationContext
        main.post {
            Toast.makeText(app, "✓ $msg", Toast.LENGTH_SHORT).apply { setGravity(Gravity.CENTER, 0, 0) }.show()
        }
    }
}
