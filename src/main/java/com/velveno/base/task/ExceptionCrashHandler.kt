/*
 * Handles uncaught exceptions by logging each one, showing it as a short toast, and writing a text
 * report under the app's internal files directory. Each exception is then forwarded to the default
 * handler that init captured. The report lists the version name and code, the device and product
 * names, and the stack trace. A single lazily created instance is shared through the companion.
 */
package com.velveno.base.task

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.util.Log
import com.velveno.base.widget.toast.T
import java.io.File
import java.io.FileOutputStream
import java.io.PrintWriter
import java.io.StringWriter

class ExceptionCrashHandler private constructor() : Thread.UncaughtExceptionHandler {

    /**
     * Set only by init, which must therefore run before any exception reaches this handler.
     */
    private lateinit var context: Context

    private lateinit var defaultExceptionCrashHandler: Thread.UncaughtExceptionHandler

    fun init(context: Context) {
        this.context = context

        // Registers for the calling thread only; other threads keep their own handler or the
        // process default.
        Thread.currentThread().uncaughtExceptionHandler = this

        // Read after the thread-level assignment, which leaves the process default unchanged, so
        // this captures the previous process default.
        defaultExceptionCrashHandler = Thread.getDefaultUncaughtExceptionHandler() as Thread.UncaughtExceptionHandler

    }

    /**
     * The exception is logged, toasted and saved here, then passed to the saved default handler.
     */
    override fun uncaughtException(t: Thread, e: Throwable) {
        Log.e(TAG, "此处有异常!!!")
        T.showShort("错误信息：${e.message}")
        // The finally block still forwards the crash when building or writing the report throws.
        try {
            saveExceptionInfoToLocal(e)
        } finally {
            defaultExceptionCrashHandler.uncaughtException(t, e)
        }
    }

    private fun saveExceptionInfoToLocal(e: Throwable) {
        val appInfo = getAppInfo(e)

        // The report goes to internal storage, so it does not depend on external media.
        // For example, ".../files/crash/" becomes ".../files/crash1700000000000.txt".
        val savePath = context.filesDir.path + File.separator + "crash" + File.separator
        // File.path drops the trailing separator, so the timestamp is appended to "crash"
        val filePath = File(savePath).path + System.currentTimeMillis() + ".txt"

        val fileOutputStream = FileOutputStream(filePath)
        fileOutputStream.write(appInfo.toByteArray())
        fileOutputStream.flush()
        fileOutputStream.close()


    }


    @Throws(PackageManager.NameNotFoundException::class, IllegalAccessException::class, NoSuchFieldException::class)
    private fun getAppInfo(e: Throwable): String {

        val packageManager = context.packageManager
        val packageInfo = packageManager.getPackageInfo(context.packageName, PackageManager.GET_ACTIVITIES)

        val buffer = StringBuffer()
        buffer.append("VersionName:" + packageInfo.versionName).append("\n")
        buffer.append("VersionCode:" + packageInfo.versionCode).append("\n")

        // The Build fields are static, so reflection reads them with a null receiver.
        val device = Build::class.java.getDeclaredField("DEVICE").get(null)
        buffer.append("device:$device").append("\n")
        val product = Build::class.java.getDeclaredField("PRODUCT").get(null)
        buffer.append("product:$product").append("\n")

        val stringWriter = StringWriter()
        val printWriter = PrintWriter(stringWriter)
        e.printStackTrace(printWriter)
        printWriter.close()
        buffer.append(stringWriter.toString())

        return buffer.toString()
    }

    companion object {

        val TAG: String = ExceptionCrashHandler::class.java.simpleName

        /**
         * Built on first access under a lock, so concurrent first callers share one instance.
         */
        val instance: ExceptionCrashHandler by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            ExceptionCrashHandler()
        }
    }
}
