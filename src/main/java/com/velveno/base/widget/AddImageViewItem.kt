/*
 * Inflates the shared image item layout; setData turns it into an add-image tile, with the delete
 * icon hidden and the add icon set as the image background.
 */
package com.velveno.base.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.velveno.base.R

class AddImageViewItem @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        View.inflate(context, R.layout.item_imageview, this)
    }


    fun setData() {
        findViewById<ImageView>(R.id.iv_image_del).visibility = View.GONE
        findViewById<ImageView>(R.id.iv_image).setBackgroundResource(R.mipmap.icon_add_image)
    }
}
