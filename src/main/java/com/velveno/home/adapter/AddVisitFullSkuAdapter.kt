/*
 * Binds visit detail rows that show each row's vaccine name and a selected or unselected icon,
 * chosen by whether the row is present in setletList.
 */
package com.velveno.home.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.velveno.date.vo.TgsVisitDetail
import com.velveno.home.R

class AddVisitFullSkuAdapter :
    BaseQuickAdapter<TgsVisitDetail, BaseViewHolder>(R.layout.item_dialog_full_sku) {
    var setletList = arrayListOf<TgsVisitDetail>()
    override fun convert(helper: BaseViewHolder, item: TgsVisitDetail) {
        helper.setText(R.id.tvName, item.vaccineName)
        // contains relies on TgsVisitDetail's equals, so a row counts as selected only when an
        // equal object is in setletList. Both branches set the icon because holders are reused.
        if (setletList.contains(item)) {
            helper.setBackgroundResource(R.id.ivSelect, R.mipmap.iv_select_sku)
        } else {
            helper.setBackgroundResource(R.id.ivSelect, R.mipmap.iv_select_sku_un)
        }

    }
}
