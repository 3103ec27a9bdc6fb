/*
 * Renders a number, a space and a unit into one TextView as spans, with the number larger than the
 * unit; showTxt uses 20/14 dp converted to pixels, and showItemTxt uses 16/12 dp.
 */
package com.velveno.ranking.utils

import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.SpanUtils

object UtilsPrice {


    fun showTxt(textView: TextView, nunberTxt: String, unit: String) {
        SpanUtils.with(textView)
            .append(nunberTxt)
            .setFontSize(ConvertUtils.dp2px(20f))
            .append(" ")
            .append(unit)
            .setFontSize(ConvertUtils.dp2px(14f))
            .create()
    }

    fun showItemTxt(textView: TextView, nunberTxt: String, unit: String) {
        SpanUtils.with(textView)
            .append(nunberTxt)
            .setFontSize(ConvertUtils.dp2px(16f))
            .append(" ")
            .append(unit)
            .setFontSize(ConvertUtils.dp2px(12f))
            .create()
    }
}
