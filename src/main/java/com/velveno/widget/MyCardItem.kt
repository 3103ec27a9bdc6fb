/*
 * Single text row that inflates item_cart_name into this LinearLayout and shows the given SKU name
 * through setData.
 */
package com.velveno.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

import com.velveno.R

import kotlinx.android.synthetic.main.item_cart_name.view.*

class MyCardItem @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        View.inflate(context, R.layout.item_cart_name, this)
    }

    // Overwrites the text on every call, so the same view can be rebound to another name.
    fun setData(
        skuName: String
    ) {
        tv_content.text = skuName
    }
}
