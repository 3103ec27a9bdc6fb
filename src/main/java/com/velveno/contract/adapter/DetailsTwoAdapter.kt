/*
 * Binds one Flow record per row: invoice number with unit, invoice and arrival dates, payment
 * state or date, a nested list of payment entries and a colored due or overdue label. Each row
 * with a non-null backList gets its own DetailsTwoBackAdapter built with that row's unit, so
 * payment amounts carry the same unit as the invoice.
 */
package com.velveno.contract.adapter

import android.text.TextUtils
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.velveno.contract.R
import com.velveno.contract.bean.BackList
import com.velveno.contract.bean.Flow

class DetailsTwoAdapter : BaseQuickAdapter<Flow, BaseViewHolder>(R.layout.item_details_two) {
    override fun convert(holder: BaseViewHolder, item: Flow) {
        holder.setText(R.id.tvtwo1, "${item.invoiceNo}${item.unit}")
        holder.setText(
            R.id.tvtwo2,
            "${if (TextUtils.isEmpty(item.invoiceDate)) "未到货" else item.invoiceDate}"
        )
        // Any backState outside 0 to 3 keeps the default "未回款". The label only appears when
        // backDate is empty, because a non-empty backDate takes its place in tvtwo4.
        var status = "未回款"
        when (item.backState) {
            0, 1 -> {
                status = "未回款"
            }
            2 -> {
                status = "部分回款"
            }
            3 -> {
                status = "全部回款"
            }
        }
        holder.setText(R.id.tvtwo4, "${if (!TextUtils.isEmpty(item.backDate)) item.backDate else status}")

        val recyclerView = holder.getView<RecyclerView>(R.id.recyclerView)
        val list = item.backList
        // A null backList hides the nested list, while an empty non-null list leaves it visible
        // with no rows. A new adapter is attached on every bind, so a recycled holder never keeps
        // the previous row's entries.
        if (list != null) {
            recyclerView.visibility = View.VISIBLE
            val adapter = DetailsTwoBackAdapter("${item.unit}")
            recyclerView.adapter = adapter
            adapter.setNewData(list as MutableList<BackList>)
        } else {
            recyclerView.visibility = View.GONE
        }
        holder.setText(
            R.id.tvtwo3,
            "${if (TextUtils.isEmpty(item.arrivalDate)) "未到货" else item.arrivalDate}"
        )
        val textView = holder.getView<TextView>(R.id.tvtwo5)

        //超账期
        if (item.periodDay > 0) {
            if (TextUtils.isEmpty(item.backDate)) {
                textView.setTextColor(ContextCompat.getColor(context, R.color.order_chao))
            } else {
                textView.setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.select_contract_color
                    )
                )
            }
            textView.text = "超账期${item.periodDay}天"
        } else {
            // For zero or negative periodDay, states 0 to 2 strip the minus sign (-3 becomes
            // "3天后到期"), and state 3 shows periodDate or "-". Any other backState leaves tvtwo5 as
            // the holder's previous binding set it.
            when (item.backState) {
                0, 1 -> {
                    textView.setTextColor(ContextCompat.getColor(context, R.color.select_contract_color))
                    textView.text = "${item.periodDay}".replace("-", "") + "天后到期"
                }
                2 -> {
                    textView.setTextColor(ContextCompat.getColor(context, R.color.select_contract_color))
                    textView.text = "${item.periodDay}".replace("-", "") + "天后到期"
                }
                3 -> {
                    textView.setTextColor(ContextCompat.getColor(context, R.color.select_contract_color))
                    textView.text =
                        "${if (TextUtils.isEmpty(item.periodDate)) "-" else item.periodDate}"
                }
            }
        }
    }

}
