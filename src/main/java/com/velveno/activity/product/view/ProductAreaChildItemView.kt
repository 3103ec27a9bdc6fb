/*
 * Inflates a child-area row and shows its name together with its covered and total counts.
 */
package com.velveno.activity.product.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

import com.velveno.R
import com.velveno.base.bean.TgsExtensionAreaChild
import kotlinx.android.synthetic.main.activity_my_region_item_child.view.*

class ProductAreaChildItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : LinearLayout(context, attrs, defStyleAttr) {


    init {
        inflate(context, R.layout.activity_my_region_item_child, this)
    }

    fun setData(data: TgsExtensionAreaChild) {
        // For nodeName "A", nodeCount 2 and allAreaCount 5, the label reads A(2/5区/县).
        tv_area.text = data.nodeName + "(" + data.nodeCount + "/" + data.allAreaCount + "区/县)"

    }

}
