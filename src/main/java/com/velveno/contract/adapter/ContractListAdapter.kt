/*
 * Fills one item_contract_list row for each OrderListData: its identity fields, the quantity with
 * its unit, the unit price and the total in yuan, the invoicing, arrival and repayment counts, the
 * nearest billing-period status and a state label. Both prices go through handlePrice. The period
 * and state steps set the text on every branch, and the period step also sets both colours on
 * every branch. Because of this, a recycled row keeps nothing from the item it showed before.
 */
package com.velveno.contract.adapter

import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.velveno.contract.R
import com.velveno.contract.bean.OrderListData
import java.text.DecimalFormat
import java.util.Collections

/**
 * 合同列表
 */
class ContractListAdapter : BaseQuickAdapter<OrderListData, BaseViewHolder>(R.layout.item_contract_list) {

    override fun convert(holder: BaseViewHolder, item: OrderListData) {
        holder.setText(R.id.orderNo, item.orderNo)
        holder.setText(R.id.cdcName, item.cdcName)
        holder.setText(R.id.mfrsName, item.mfrsName)
        holder.setText(R.id.vaccineSkuName, item.vaccineSkuName)
        val applyCount = item.applyCount
        val priceText = handlePrice(item.unitPrice)
        holder.setText(R.id.applyCount, "${applyCount}${item.unit}")
        holder.setText(R.id.unitPrice, "${priceText}元")
        // The total is multiplied first and formatted once, so 12.5 × 4 = 50.0 is shown as 50元.
        holder.setText(R.id.allPrice, "${handlePrice(item.unitPrice * applyCount)}元")
        holder.setText(R.id.contractDate, "${item.contractDate}")
        holder.setText(R.id.invoiceCount, "${item.totalCount}")//开票
        holder.setText(R.id.arrivalCount, "${item.arrivalCount}")
        holder.setText(R.id.backCount, "${item.backCount}")
        //计算账期
        val periods = item.periods
        if (!periods.isNullOrEmpty()) {
            // This sorts the item's own periods list in place by the elements' natural order, so
            // the list held by the item stays reordered afterwards. Only the first element after
            // sorting drives the display.
            Collections.sort(periods)
            val bill = periods!![0]
            // A positive periodDay means the bill is overdue. The number of days is shown in the
            // bi_3 colour next to the overdue label.
            if (bill.periodDay > 0) {
                holder.setTextColor(R.id.cancelCount, ContextCompat.getColor(context,R.color.bi_3))
                holder.setTextColor(R.id.cancelCount_txt, ContextCompat.getColor(context,R.color.bi_3))
                holder.setText(R.id.cancelCount, "${bill.periodDay}天")
                holder.setText(R.id.cancelCount_txt, "超账期")
            } else {
                // Zero or negative days mean the due date has not passed. Stripping the minus
                // turns -5 into 5 and shows 5天后, and 0 shows 0天后.
                val daySub = "${bill.periodDay}".replace("-", "")
                holder.setTextColor(R.id.cancelCount, ContextCompat.getColor(context,R.color.select_contract_color))
                holder.setTextColor(R.id.cancelCount_txt, ContextCompat.getColor(context,R.color.txt_color_9))
                holder.setText(R.id.cancelCount, "${daySub}天后")
                holder.setText(R.id.cancelCount_txt, "账期到期")
            }
        } else {
            // When there are no periods, a dash replaces the day count and the not-overdue colours
            // are used.
            holder.setText(R.id.cancelCount, "-")
            holder.setText(R.id.cancelCount_txt, "账期到期")
            holder.setTextColor(R.id.cancelCount, ContextCompat.getColor(context,R.color.select_contract_color))
            holder.setTextColor(R.id.cancelCount_txt, ContextCompat.getColor(context,R.color.txt_color_9))
        }

        // State 1-发货未完成 2-发货已完成 3-到货未完成 4-到货已完成 5-回款未完成 6-已完成 7-已作废 8-已中止
        val state = item.state
        // A null state or one outside 1 to 8 leaves the state text empty.
        holder.setText(R.id.orderState, "")
        if (null == state) {
        } else if (state == 1) {
            holder.setText(R.id.orderState, "发货未完成")
        } else if (state == 2) {
            holder.setText(R.id.orderState, "发货已完成")
        } else if (state == 3) {
            holder.setText(R.id.orderState, "到货未完成")
        } else if (state == 4) {
            holder.setText(R.id.orderState, "到货已完成")
        } else if (state == 5) {
            holder.setText(R.id.orderState, "回款未完成")
        } else if (state == 6) {
            holder.setText(R.id.orderState, "已完成")
        } else if (state == 7) {
            holder.setText(R.id.orderState, "已作废")
        } else if (state == 8) {
            holder.setText(R.id.orderState, "已中止")
        }
    }

    /**
     * Formats with at least one integer digit and exactly two decimals, then removes a .00
     * fraction. For example, 3.456 gives 3.46, 7.0 gives 7 and 7.5 stays 7.50.
     */
    fun handlePrice(p: Double): String {
        //DecimalFormat 保留两位小数
        val df = DecimalFormat("#####0.00")
        val data = df.format(p)
        return  data.replace(".00","")
    }
}
