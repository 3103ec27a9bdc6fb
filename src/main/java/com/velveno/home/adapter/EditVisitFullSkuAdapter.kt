/*
 * Binds visit detail rows with a vaccine name and a selection icon; a row is selected when
 * setletList holds any entry with the same skuId.
 */
package com.velveno.home.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.velveno.date.vo.TgsVisitDetail
import com.velveno.home.R

class EditVisitFullSkuAdapter :
    BaseQuickAdapter<TgsVisitDetail, BaseViewHolder>(R.layout.item_dialog_full_sku) {
    var setletList = arrayListOf<TgsVisitDetail>()
    override fun convert(helper: BaseViewHolder, item: TgsVisitDetail) {
        helper.setText(R.id.tvName, item.vaccineName)
        var isCheck = false
        setletList.forEach {
            // Matching is by skuId rather than object equality. A row whose skuId is null never
            // shows as selected, even when setletList has entries with null skuIds.
            if (item.skuId != null && it.skuId == item.skuId) {
                isCheck = true
            }
        }
        if (isCheck) {
            helper.setBackgroundResource(R.id.ivSelect, R.mipmap.iv_select_sku)
        } else {
            helper.setBackgroundResource(R.id.ivSelect, R.mipmap.iv_select_sku_un)
        }

    }
}
