/*
 * Binds X items to MyChildDetailView rows: getItemView creates each view, and refreshItemView
 * passes each item to its setData.
 */
package com.velveno.activity.product.adapter

import android.content.Context

import com.velveno.activity.product.view.MyChildDetailView
import com.velveno.base.adapter.BaseAdapter
import com.velveno.base.bean.X

class MyChildDetailViewAdapter:BaseAdapter<X, MyChildDetailView>(){
    override fun refreshItemView(itemView: MyChildDetailView, data: X) {
        itemView.setData(data)
    }

    override fun getItemView(context: Context?): MyChildDetailView {
        return MyChildDetailView(context!!)
    }
}
