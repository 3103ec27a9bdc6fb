/*
 * Add-image tile that reuses the single-image item layout, with setData switching it into the add
 * state.
 */
package com.velveno.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

import com.velveno.R

import kotlinx.android.synthetic.main.item_imageview.view.*

class AddImageViewItem @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(
    context,
    attrs,
    defStyleAttr
) {

    init {
        View.inflate(context, R.layout.item_imageview, this)
    }

    // Takes no data: it hides the delete icon and sets the add icon as the image background.
    fun setData() {

        iv_image_del.visibility = View.GONE
        iv_image.setBackgroundResource(R.mipmap.icon_add_image)

    }

}
