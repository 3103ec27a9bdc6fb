/*
 * Home menu tile that inflates its layout once, then setData writes the menu name, starts the icon
 * load and hides both count badges.
 */
package com.velveno.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

import com.velveno.R
import com.velveno.bean.ResultHomeItemData
import com.squareup.picasso.Picasso

import kotlinx.android.synthetic.main.item_home_child.view.*

class HomeItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        View.inflate(context, R.layout.item_home_child, this)
    }


    fun setData(data: ResultHomeItemData) {
        tv_icon_txt.text = data.menuName
        // Picasso loads data.icon asynchronously and sets it on iv_icon_bg when done, so the tile
        // can appear before its icon.
        Picasso.get().load(data.icon).into(iv_icon_bg)
        tv_teg_count.visibility = View.GONE
        tv_message_count.visibility = View.GONE
    }

}
