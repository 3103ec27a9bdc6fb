/*
 * Binds each AEFIItemBean into a FinishedAefiItem through the shared BaseAdapter, building views
 * from a context that must not be null.
 */
package com.velveno.aefi.adapter

import android.content.Context
import com.velveno.aefi.view.FinishedAefiItem
import com.velveno.base.adapter.BaseAdapter
import com.velveno.base.bean.AEFIItemBean

class FinishedAefiAdapter : BaseAdapter<AEFIItemBean,FinishedAefiItem>(){
    override fun refreshItemView(itemView: FinishedAefiItem, data: AEFIItemBean) {
        itemView.setData(data)
    }

    override fun getItemView(context: Context?): FinishedAefiItem {
        return FinishedAefiItem(context!!)
    }
}
