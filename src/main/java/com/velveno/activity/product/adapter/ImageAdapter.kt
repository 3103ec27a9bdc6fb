/*
 * Binds Picture items to ImageItemView rows for BaseAdapter: getItemView creates each row view,
 * and refreshItemView passes each Picture to it through setData.
 */
package com.velveno.activity.product.adapter

import android.content.Context

import com.velveno.activity.product.view.ImageItemView
import com.velveno.base.adapter.BaseAdapter
import com.velveno.base.bean.Picture

class ImageAdapter: BaseAdapter<Picture, ImageItemView>() {
    override fun refreshItemView(itemView: ImageItemView, data: Picture) {
        itemView.setData(data)
    }

    override fun getItemView(context: Context?): ImageItemView {
        return ImageItemView(context!!)
    }
}
