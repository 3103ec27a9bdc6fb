/*
 * Renders a number and its unit as one styled line in a TextView: the number large and in one
 * colour, then a space, then the unit small and in another colour.
 */
package com.velveno.utils

import android.content.Context
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.SpanUtils
import com.velveno.R

object Utils {
    /**
     * 展示标题文字
     *
     * @param context   上下文
     * @param textView  要展示的TextView
     * @param nunberTxt 大标题
     * @param unit      单位
     */
    fun showTxt(
        context: Context,
        textView: TextView,
        nunberTxt: String,
        unit: String
    ) {
        // In SpanUtils each setFontSize and setClickSpan styles the text appended just before it.
        // The number gets 24dp and select_contract_color, the unit gets 12dp and txt_color_6, and
        // the space between them stays unstyled. Passing false and null gives colour only, with no
        // underline and no click handler. create() then writes the result into textView.
        SpanUtils.with(textView)
            .append(nunberTxt)
            .setFontSize(ConvertUtils.dp2px(24f))
            .setClickSpan(
                ContextCompat.getColor(context, R.color.select_contract_color),
                false, null
            )
            .append(" ")
            .append(unit)
            .setFontSize(ConvertUtils.dp2px(12f))
            .setClickSpan(
                ContextCompat.getColor(context, R.color.txt_color_6),
                false, null
            )
            .create()
    }

}
