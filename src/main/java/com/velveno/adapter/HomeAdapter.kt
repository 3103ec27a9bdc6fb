/*
 * Binds each ResultHomeItemData to a HomeItemView row by passing the entry to the row's setData.
 */
package com.velveno.adapter

import android.content.Context
import com.velveno.base.adapter.BaseAdapter
import com.velveno.bean.ResultHomeItemData
import com.velveno.widget.HomeItemView

class HomeAdapter : BaseAdapter<ResultHomeItemData, HomeItemView>() {
    override fun refreshItemView(itemView: HomeItemView, data: ResultHomeItemData) {
        itemView.setData(data)
    }

    /**
     * Throws NullPointerException when given a null context.
     */
    override fun getItemView(context: Context?): HomeItemView = HomeItemView(context!!)
}
