/*
 * A frame layout that only inflates the add_visiting layout into itself when constructed, so it
 * can be used from XML or code.
 */
package com.velveno.home.itemview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.velveno.home.R

class AddVisitpop @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {
    init {
        (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater?)?.inflate(R.layout.add_visiting, this)
    }
}
