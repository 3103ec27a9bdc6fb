/*
 * Shows a string in a TextView with the first occurrence of a search term colored in the app's
 * colorAccent. The match is found with a case-sensitive indexOf, and later occurrences stay plain.
 */
package com.velveno.base.utils

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.velveno.base.R

/**
 * 文本框工具类
 */
object TextViewUtils {

    /**
     * 修改SpannableStringBuilder中符合条件的字符串颜色
     *
     * @param context 上下文
     * @param textView 文本框
     * @param original 原始文本
     * @param searchTxt 要被含有的内容
     */
    fun setTextColorView(context: Context, textView: TextView, original: String?, searchTxt: String?) {
        // An empty or null search term shows the original unchanged, even when the original is
        // itself empty.
        if (TextUtils.isEmpty(searchTxt)) {
            textView.text = original
            return
        }
        if (TextUtils.isEmpty(original)) {
            // A dash is shown only when there is a search term but no text.
            textView.text = "-"
            return
        }
        val spannableString = SpannableStringBuilder(original)
        val colorSpan = ForegroundColorSpan(ContextCompat.getColor(context, R.color.colorAccent))
        // Example: original "apple pie" with search "pie" gives index 6, so the span covers
        // characters 6 up to 9.
        val index = original!!.indexOf(searchTxt!!)
        if (index != -1) {
            spannableString.setSpan(
                colorSpan,
                index,
                index + searchTxt.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            // The movement method is set only when a match was found.
            textView.movementMethod = LinkMovementMethod.getInstance()
            textView.text = spannableString
        } else {
            textView.text = original
        }
    }
}
