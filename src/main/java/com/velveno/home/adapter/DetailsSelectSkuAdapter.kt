/*
 * Rows use item_view_show_enterprise, and convert writes only vaccineName into tvContent, so no
 * other field of the item is shown.
 */
package com.velveno.home.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.velveno.base.bean.visit.TgsVisitDetailData
import com.velveno.home.R

/** The SKUs of a visit's details, by vaccine name (DetailsSelectSkuDialog). */
class DetailsSelectSkuAdapter :
    BaseQuickAdapter<TgsVisitDetailData, BaseViewHolder>(R.layout.item_view_show_enterprise) {

    override fun convert(holder: BaseViewHolder, item: TgsVisitDetailData) {
        holder.setText(R.id.tvContent, item.vaccineName)
    }
}
