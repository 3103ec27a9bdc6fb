/*
 * Inflates a single child-region row and shows the node name of the given X item.
 */
package com.velveno.activity.product.view

import android.content.Context
import android.widget.LinearLayout

import com.velveno.R
import com.velveno.base.bean.X
import kotlinx.android.synthetic.main.view_my_region_child_details_item.view.*

class MyChildDetailView(context: Context) : LinearLayout(context) {

    init {
        inflate(context, R.layout.view_my_region_child_details_item, this)
    }

    fun setData(data: X) {
        tv_area.text = data.nodeName
    }
}
