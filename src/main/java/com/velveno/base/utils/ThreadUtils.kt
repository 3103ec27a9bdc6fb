/*
 * Queues Runnables on a main-looper Handler, so they run later on the UI thread, even when posted
 * from it.
 */
package com.velveno.base.utils

import android.os.Handler
import android.os.Looper

object ThreadUtils {

    var handle = Handler(Looper.getMainLooper())

    /**
     * 运行在主线程
     *
     * @param runnable 运行内容
     */
    fun runOnMainThread(runnable: Runnable) {
        handle.post(runnable)
    }

}
