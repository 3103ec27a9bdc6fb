package com.velveno.base.view

import android.content.Context
import android.graphics.text.LineBreaker
import android.os.Build
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * Text typeset as a justified block: every full line is stretched to the view's width.
 */
class TypesetTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = android.R.attr.textViewStyle) :
    AppCompatTextView(context, attrs, defStyle) {

    init {
        if (Build.VERSION.SDK_INT >= 29) justificationMode = LineBreaker.JUSTIFICATION_MODE_INTER_WORD
    }
}
