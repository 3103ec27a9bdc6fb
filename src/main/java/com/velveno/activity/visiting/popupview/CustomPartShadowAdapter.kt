/*
 * Binds each CompanyBean to a CustomPartShadowItem row by passing the bean to the row's setData.
 */
package com.velveno.activity.visiting.popupview

import android.content.Context
import com.velveno.base.adapter.BaseAdapter
import com.velveno.base.bean.CompanyBean

class CustomPartShadowAdapter : BaseAdapter<CompanyBean, CustomPartShadowItem>() {
    override fun refreshItemView(itemView: CustomPartShadowItem, data: CompanyBean) {
        itemView.setData(data)
    }

    /**
     * Throws NullPointerException if given a null context.
     */
    override fun getItemView(context: Context?): CustomPartShadowItem =
        CustomPartShadowItem(context!!)
}
