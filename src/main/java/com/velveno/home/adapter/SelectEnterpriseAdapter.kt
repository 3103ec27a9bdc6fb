/*
 * Supplies SelectEnterpriseItemView rows for organization results and passes each row the shared
 * refresh value together with its own data.
 */
package com.velveno.home.adapter

import android.content.Context
import com.velveno.base.adapter.BaseAdapter
import com.velveno.date.ResultOrgData
import com.velveno.home.itemview.SelectEnterpriseItemView

/**
 *
 * 选择企业
 */
class SelectEnterpriseAdapter :
    BaseAdapter<ResultOrgData, SelectEnterpriseItemView>() {
    var refresh: ResultOrgData? = null
    /**
     * Renamed on the JVM so it does not clash with the setter generated for the refresh property.
     */
    @JvmName("refreshValue") fun setRefresh(value: ResultOrgData?) { refresh = value }
    override fun refreshItemView(itemView: SelectEnterpriseItemView, data: ResultOrgData) {
        itemView.setData(refresh, data)
    }

    override fun getItemView(context: Context?): SelectEnterpriseItemView {
        // Throws if the context is null.
        return SelectEnterpriseItemView(context!!)
    }

}
