/*
 * Binds KejianBean items to InSourceView rows and passes the shared long-click listener to each
 * row as it is bound.
 */
package com.velveno.activity.product.adapter

import android.content.Context

import com.velveno.activity.product.view.InSourceView
import com.velveno.base.adapter.BaseAdapter
import com.velveno.base.bean.KejianBean

class InSourceAdapter():BaseAdapter<KejianBean, InSourceView>(){
    /**
     * Read at every bind, so rows bound before it is set get null.
     */
    var onLongClickListener:OnLongClickListener? = null
    interface OnLongClickListener{
        fun onLongClick(bean: KejianBean)
    }
    override fun refreshItemView(itemView: InSourceView, data: KejianBean) {
        itemView.setData(data,onLongClickListener)
    }

    override fun getItemView(context: Context?): InSourceView {
        return InSourceView(context!!)
    }
}
