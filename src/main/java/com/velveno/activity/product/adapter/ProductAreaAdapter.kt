/*
 * Binds TgsExtensionArea items to ProductAreaItemView rows: getItemView creates each row, and
 * refreshItemView passes each item to setData.
 */
package com.velveno.activity.product.adapter

import android.content.Context

import com.velveno.activity.product.view.ProductAreaItemView
import com.velveno.base.adapter.BaseAdapter
import com.velveno.base.bean.TgsExtensionArea

class ProductAreaAdapter:BaseAdapter<TgsExtensionArea, ProductAreaItemView>() {
    override fun refreshItemView(itemView: ProductAreaItemView, data: TgsExtensionArea) {
        itemView.setData(data)
    }

    override fun getItemView(context: Context?): ProductAreaItemView {
        return ProductAreaItemView(context!!)
    }
}
