/*
 * Binds each AEFIItemBean into a NotFinishedAefiItem through the shared BaseAdapter, creating
 * views from a context that must not be null.
 */
package com.velveno.aefi.adapter

import android.content.Context
import com.velveno.aefi.view.NotFinishedAefiItem
import com.velveno.base.adapter.BaseAdapter
import com.velveno.base.bean.AEFIItemBean

class NotFinishedAefiAdapter : BaseAdapter<AEFIItemBean,NotFinishedAefiItem>(){
    override fun refreshItemView(itemView: NotFinishedAefiItem, data: AEFIItemBean) {
        itemView.setData(data)
    }

    override fun getItemView(context: Context?): NotFinishedAefiItem {
        return NotFinishedAefiItem(context!!)
    }
}
