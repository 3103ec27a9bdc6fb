/*
 * Each item becomes one row of item_view_show_enterprise, the layout DetailsSelectSkuAdapter also
 * uses. Only its remark goes into tvContent, so the remark is the label the user picks from.
 */
package com.velveno.home.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.velveno.date.ResultPurposeAnResultsData
import com.velveno.home.R

/** The preset visit purposes or results to pick from (SelectVistitPurposeAndResultsDialog). */
class SelectVistitPurposeAndResultsAdapter :
    BaseQuickAdapter<ResultPurposeAnResultsData, BaseViewHolder>(R.layout.item_view_show_enterprise) {

    override fun convert(holder: BaseViewHolder, item: ResultPurposeAnResultsData) {
        holder.setText(R.id.tvContent, item.remark)
    }
}
