/*
 * Binds TgsExtensionAreaChild items to ProductAreaChildItemView rows: getItemView creates each
 * view, and refreshItemView passes each item to setData.
 */
package com.velveno.activity.product.adapter

import android.content.Context

import com.velveno.activity.product.view.ProductAreaChildItemView
import com.velveno.base.adapter.BaseAdapter
import com.velveno.base.bean.TgsExtensionAreaChild

class ProductAreaChildAdapter : BaseAdapter<TgsExtensionAreaChild, ProductAreaChildItemView>() {
    override fun refreshItemView(itemView: ProductAreaChildItemView, data: TgsExtensionAreaChild) {
        itemView.setData(data)
    }

    override fun getItemView(context: Context?): ProductAreaChildItemView {
        // The !! throws if BaseAdapter passes a null context.
        return ProductAreaChildItemView(context!!)
    }
}
