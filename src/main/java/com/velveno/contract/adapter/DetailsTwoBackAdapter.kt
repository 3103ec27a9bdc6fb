/*
 * Binds each BackList payment entry as its backNo followed by the unit given at construction, plus
 * its backDate. DetailsTwoAdapter creates one of these per row with that row's unit.
 */
package com.velveno.contract.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.velveno.contract.R
import com.velveno.contract.bean.BackList

class DetailsTwoBackAdapter(var unit: String) :
    BaseQuickAdapter<BackList, BaseViewHolder>(R.layout.item_details_two_back) {
    override fun convert(holder: BaseViewHolder, item: BackList) {
        holder.setText(R.id.backCount, "${item.backNo}$unit")
        holder.setText(R.id.backDate, "${item.backDate}")
    }

}
