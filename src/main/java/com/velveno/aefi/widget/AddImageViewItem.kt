/*
 * A single image-cell view inflated from item_imageview; setData puts it in its add state by
 * hiding the delete icon and showing the add-image background.
 */
package com.velveno.aefi.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.velveno.aefi.R

//加载图片的布局
class AddImageViewItem @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        inflate(context, R.layout.item_imageview, this)
    }

    //图片的赋值
    fun setData() {
        findViewById<ImageView>(R.id.iv_image_del).visibility = View.GONE
        findViewById<ImageView>(R.id.iv_image).setBackgroundResource(R.mipmap.icon_add_image)
    }

}
