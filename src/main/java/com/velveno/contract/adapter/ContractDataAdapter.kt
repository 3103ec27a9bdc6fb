/*
 * Binds each Statistic to an item_contract_data row. It fills the same name and order fields as
 * the shorter statistics row and adds four quantity counts.
 */
package com.velveno.contract.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.velveno.contract.R
import com.velveno.contract.bean.Statistic

/**
 * 合同统计列表
 */
class ContractDataAdapter : BaseQuickAdapter<Statistic, BaseViewHolder>(R.layout.item_contract_data) {

    override fun convert(holder: BaseViewHolder, item: Statistic) {
        holder.setText(R.id.orgName, "${item.orgName}")
        holder.setText(R.id.orderCount, "${item.orderCount}单")
        holder.setText(R.id.noOrderCount, "${item.noOrderCount}单")
        // The two order counts above use the unit 单, and the four quantity counts from here on use
        // 支.
        holder.setText(R.id.applyCount, "${item.applyCount}支")
        holder.setText(R.id.invoiceCount, "${item.invoiceCount}支")
        holder.setText(R.id.arrivalCount, "${item.arrivalCount}支")
        holder.setText(R.id.backCount, "${item.backCount}支")
    }
}
