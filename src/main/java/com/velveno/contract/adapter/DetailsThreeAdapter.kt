/*
 * Binds each Validity to a batch row showing the production batch, the invoiced quantity with its
 * unit and the validity date. A dash is shown for any of these texts that is empty.
 */
package com.velveno.contract.adapter

import android.text.TextUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.velveno.contract.R
import com.velveno.contract.bean.Validity

/**
 * 批号有效期列表
 */
class DetailsThreeAdapter : BaseQuickAdapter<Validity, BaseViewHolder>(R.layout.item_details_three) {


    override fun convert(holder: BaseViewHolder, item: Validity) {
        holder.setText(R.id.tv_three_ph, "${if (TextUtils.isEmpty(item.productionBatch)) "-" else item.productionBatch}")
        // Only the count falls back to a dash and the unit is still appended, so an empty count
        // with unit 支 shows -支.
        holder.setText(R.id.tv_three_num, "${if (TextUtils.isEmpty(item.invoiceCount)) "-" else item.invoiceCount}${item.unit}")
        holder.setText(R.id.tv_three_data, "${if (!TextUtils.isEmpty(item.termValidity)) item.termValidity else "-"}")
    }

}
