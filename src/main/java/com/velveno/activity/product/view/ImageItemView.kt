/*
 * Inflates a product picture row, shows a marker only when the picture's orgType is "1", and loads
 * the picture file path into the image view with Glide.
 */
package com.velveno.activity.product.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

import com.bumptech.glide.Glide
import com.velveno.R
import com.velveno.base.bean.Picture
import kotlinx.android.synthetic.main.view_image_produce.view.*

class ImageItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        inflate(context, R.layout.view_image_produce, this)
    }


    fun setData(data: Picture) {
        // The literal is compared first, so a null orgType is simply unequal and hides the marker.
        if ("1" == data.orgType) {
            tv_scs.visibility = View.VISIBLE
        } else {
            tv_scs.visibility = View.GONE
        }
        Glide.with(context)
                .load(data.picFilepath)
                .into(iv_product_image)

    }


}
