/*
 * Binds MeProduceSkuBean items to ProductListItem rows for ProductListActivity: getItemView
 * creates each row, and refreshItemView passes each item to setData.
 */
package com.velveno.activity.product.adapter

import android.content.Context

import com.velveno.activity.product.view.ProductListItem
import com.velveno.base.adapter.BaseAdapter
import com.velveno.base.bean.MeProduceSkuBean

class ProductListAdapter : BaseAdapter<MeProduceSkuBean, ProductListItem>() {
    override fun refreshItemView(itemView: ProductListItem, data: MeProduceSkuBean) {
        itemView.setData(data)
    }

    override fun getItemView(context: Context?): ProductListItem {
        return  ProductListItem(context!!)
    }
}
