package com.velveno.contract.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.ScrollView

/**
 * ScrollView that reports each scroll change (left, top, old left, old top) to the callback set by setCallbacks.
 */
class CustomScrollView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ScrollView(context, attrs, defStyleAttr) {

    private var callbacks: ((l: Int, t: Int, oldl: Int, oldt: Int) -> Unit)? = null

    fun setCallbacks(callbacks: (l: Int, t: Int, oldl: Int, oldt: Int) -> Unit) {
        this.callbacks = callbacks
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        callbacks?.invoke(l, t, oldl, oldt)
    }
}
