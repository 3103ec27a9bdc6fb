/*
 * A LinearLayout that inflates R.layout.item_footer into itself when constructed; @JvmOverloads
 * supplies the constructors needed both from code and from XML inflation.
 */
package com.velveno.home.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.velveno.home.R

class FooterView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        View.inflate(context, R.layout.item_footer, this)
    }
}
