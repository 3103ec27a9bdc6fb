/*
 * Shows each visit SKU result as a single line of text, with its selection icon hidden.
 */
package com.velveno.home.adapter

import android.text.TextUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.velveno.date.ResultVisitSkuData
import com.velveno.home.R

class RelevantSkuAdapter :
    BaseQuickAdapter<ResultVisitSkuData, BaseViewHolder>(R.layout.item_view_select_enterprise) {
    override fun convert(helper: BaseViewHolder, item: ResultVisitSkuData) {
        val text = item.skuName
        // TextUtils.isEmpty treats null and empty alike, so an item with no skuName shows its
        // vaccineName instead.
        if(TextUtils.isEmpty(text)){
            helper.setText(R.id.tvContent, item.vaccineName)
        }else{
            helper.setText(R.id.tvContent,item.skuName)
        }
        // Passing true hides the icon entirely, so this list never shows a selected state.
        helper.setGone(R.id.ivSelect, true)
    }

}
