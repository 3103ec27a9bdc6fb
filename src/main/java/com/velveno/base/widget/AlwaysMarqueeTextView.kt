/*
 * Text view whose isFocused always returns true, so a marquee keeps scrolling even while another
 * view holds real focus.
 */
package com.velveno.base.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * 始终视为获得焦点，使跑马灯一直滚动
 */
class AlwaysMarqueeTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    AppCompatTextView(context, attrs, defStyle)
{
    override fun isFocused(): Boolean {
         return  true;
    }
}
