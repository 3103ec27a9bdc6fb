/*
 * Shows each SKU's name with a select icon, and uses the checked icon when the item's skuId
 * matches any entry in selectList. selectList is read only while binding, so after setSelectList
 * the owner must refresh the adapter before rows show the change.
 */
package com.velveno.home.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.velveno.date.ResultSkuVData
import com.velveno.home.R

class SelectVisitFullCompetitorAdapter :
    BaseQuickAdapter<ResultSkuVData, BaseViewHolder>(R.layout.item_dialog_full_sku) {

    var selectList = ArrayList<ResultSkuVData>()
    @JvmName("selectListValue") fun setSelectList(value: ArrayList<ResultSkuVData>) { selectList = value }
    override fun convert(helper: BaseViewHolder, item: ResultSkuVData) {
        helper.setText(R.id.tvName, item.skuName)
        // The row is reset to the unchecked icon first because a recycled holder may still show
        // the checked icon from another row.
        helper.setBackgroundResource(R.id.ivSelect, R.mipmap.iv_select_sku_un)
        for (data in selectList) {
            if (data.skuId == item.skuId) {
                helper.setBackgroundResource(R.id.ivSelect, R.mipmap.iv_select_sku)
            }
        }

    }
}
