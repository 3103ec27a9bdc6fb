/*
 * Builds a LookCustomerInfoItemView for each row and hands every LookCustomerInfo record unchanged
 * to that row's setData.
 */
package com.velveno.adapter

import android.content.Context
import com.velveno.base.adapter.BaseAdapter
import com.velveno.base.bean.LookCustomerInfo
import com.velveno.widget.LookCustomerInfoItemView

class LookCustomerInfoAdapter: BaseAdapter<LookCustomerInfo, LookCustomerInfoItemView>() {
    override fun refreshItemView(
        itemView: LookCustomerInfoItemView,
        data: LookCustomerInfo
    ) {
        itemView.setData(data)
    }

    override fun getItemView(context: Context?): LookCustomerInfoItemView {
        // A null context fails here with an exception.
        return LookCustomerInfoItemView(context!!)
    }
}
