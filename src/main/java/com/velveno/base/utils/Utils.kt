/*
 * Small stateless helpers used across screens: hiding the keyboard, toggling whether an EditText
 * can be edited, turning a request exception into a toast, checking phone numbers and installed
 * packages, scrolling a ScrollView, and opening the dialer.
 */
package com.velveno.base.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ScrollView
import com.velveno.base.BaseApp
import com.velveno.base.widget.toast.T
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

object Utils {

    fun hideKeyboard(activity: Activity?) {
        // Does nothing when the activity is null or no view has focus, because the keyboard is
        // hidden through the focused view's window token.
        val view = activity?.currentFocus ?: return
        val manager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        manager.hideSoftInputFromWindow(view.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
    }

    /** Read-only: the field takes no focus and shows no cursor. */
    fun setEditViewNo(v: EditText) {
        v.isFocusable = false
        v.isFocusableInTouchMode = false
        v.isCursorVisible = false
    }

    /** Read-only like [setEditViewNo], but a tap still reaches its click listener (pickers). */
    fun setEditViewNo1(v: EditText) {
        setEditViewNo(v)
        v.isClickable = true
    }

    fun setEditViewYes(v: EditText) {
        v.isFocusable = true
        v.isFocusableInTouchMode = true
        v.isCursorVisible = true
    }

    /** Tells the user why a request failed. */
    fun showError(e: Throwable) {
        e.printStackTrace()
        // An unknown host or refused connection shows a network message, and a timeout shows its
        // own message. Anything else shows the exception's message, with a fixed fallback when
        // there is none.
        T.showShort(
            when (e) {
                is UnknownHostException, is ConnectException -> "网络连接失败，请检查网络"
                is SocketTimeoutException -> "连接超时，请稍后重试"
                else -> e.message ?: "服务器异常"
            }
        )
    }

    /**
     * Matches exactly 11 digits that start with 1 and have a second digit from 3 to 9. 13812345678
     * matches, while 12812345678 and 1381234567 do not.
     */
    fun isPhoneNumber(s: String?): Boolean = s != null && s.matches(Regex("^1[3-9]\\d{9}$"))

    fun scrollView2Buttom(sv: ScrollView) {
        sv.post { sv.fullScroll(View.FOCUS_DOWN) }
    }

    fun scrollView1Top(sv: ScrollView) {
        sv.post { sv.scrollTo(0, 0) }
    }

    fun scrollView2Top(sv: ScrollView) {
        sv.post { sv.fullScroll(View.FOCUS_UP) }
    }

    /** Percentage done, 0..100. */
    fun seize(soFar: Int, total: Int): Int = if (total <= 0) 0 else (soFar * 100L / total).toInt()

    /** The app's version code, shown to the user and sent to the version check. */
    fun getVersionCode(ctx: Context): Int =
        ctx.packageManager.getPackageInfo(ctx.packageName, 0).versionCode

    fun isWeixinAvilible(ctx: Context): Boolean = try {
        // getPackageInfo throws NameNotFoundException when no package of that name is installed,
        // and that becomes false.
        ctx.packageManager.getPackageInfo("com.tencent.mm", 0)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }

    /** 13812345678 -> 138****5678 */
    fun rePhone(phone: String?): String =
        if (phone != null && phone.length == 11) phone.substring(0, 3) + "****" + phone.substring(7) else phone ?: ""

    /** A date-time of midnight is shown as the date alone. */
    fun reperString(s: String): String = s.replace(" 00:00:00", "")

    fun callPhone(number: String?) {
        // FLAG_ACTIVITY_NEW_TASK is required because the start comes from the application context
        // rather than an Activity. ACTION_DIAL only fills in the number in the dialer and does not
        // place the call.
        val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$number"))
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        BaseApp.context.startActivity(intent)
    }
}
