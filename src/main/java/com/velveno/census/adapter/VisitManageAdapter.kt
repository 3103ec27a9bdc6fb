/*
 * Supplies VisitManageItemView rows for a visit management list and passes each
 * ResultManageListData to its row's setData for display.
 */
package com.velveno.census.adapter

import android.content.Context
import com.velveno.base.adapter.BaseAdapter
import com.velveno.census.bean.ResultManageListData
import com.velveno.census.itemview.VisitManageItemView

/**
 * 访视管理
 */
class VisitManageAdapter : BaseAdapter<ResultManageListData, VisitManageItemView>() {

    override fun refreshItemView(itemView: VisitManageItemView, data: ResultManageListData) {
        itemView.setData(data)
    }

    override fun getItemView(context: Context?): VisitManageItemView {
        // A null context throws here.
        return VisitManageItemView(context!!)
    }

}
