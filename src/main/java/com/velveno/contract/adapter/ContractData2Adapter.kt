/*
 * Binds each Statistic to an item_contract_data2 row: the organisation name, the ordered count and
 * the not-ordered count, with each count followed by the unit 单.
 */
package com.velveno.contract.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.velveno.contract.R
import com.velveno.contract.bean.Statistic

/**
 * 合同统计列表
 */
class ContractData2Adapter : BaseQuickAdapter<Statistic, BaseViewHolder>(R.layout.item_contract_data2) {

    override fun convert(holder: BaseViewHolder, item: Statistic) {
        holder.setText(R.id.orgName, "${item.orgName}")
        holder.setText(R.id.orderCount, "${item.orderCount}单")
        holder.setText(R.id.noOrderCount, "${item.noOrderCount}单")
    }
}
