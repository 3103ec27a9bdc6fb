/*
 * Renders TeamRanking items in the view_rank_sign row layout. The item's index in the data chooses
 * between a medal image (first three rows) and a plain 1-based number, then the name, the total
 * with its unit formatted by UtilsPrice, and the rate are set.
 */
package com.velveno.ranking.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.velveno.ranking.R
import com.velveno.ranking.bean.TeamRanking
import com.velveno.ranking.utils.UtilsPrice

class NewContractAdapter : BaseQuickAdapter<TeamRanking, BaseViewHolder>(R.layout.view_rank_sign){

    override fun convert(holder: BaseViewHolder, item: TeamRanking) {
        // Rank is derived from indexOf on the backing list rather than the bind position. It
        // therefore relies on how TeamRanking defines equals.
        val positionItem = data.indexOf(item)
        var ivPai = holder.getView<ImageView>(R.id.iv_pai)
        var tvPaiCount = holder.getView<TextView>(R.id.tv_pai_count)
        // Recycled holders may carry a visible medal or number from an earlier bind, so both are
        // hidden before one is chosen.
        ivPai.visibility = View.GONE
        tvPaiCount.visibility = View.GONE
        when (positionItem) {
            0 -> {
                ivPai.visibility = View.VISIBLE
                ivPai.setImageResource(R.mipmap.icon_rank_one)
            }
            1 -> {
                ivPai.visibility = View.VISIBLE
                ivPai.setImageResource(R.mipmap.icon_rank_two)
            }
            2 -> {
                ivPai.visibility = View.VISIBLE
                ivPai.setImageResource(R.mipmap.icon_rank_three)
            }
            else -> {
                tvPaiCount.visibility = View.VISIBLE
                // For index 4 this writes "5", turning the 0-based position into a rank.
                tvPaiCount.text = "${positionItem + 1}"
            }
        }
        holder.setText(R.id.tv_cpname, item.cdcName)
        val tvDhlMoney = holder.getView<TextView>(R.id.tv_dhl_money)
        UtilsPrice.showItemTxt(tvDhlMoney,"${item.total}","${item.unit}")

        val rate = item.rate
        // A missing or empty rate is written as "0%". Any other value is written as-is.
        if (rate != null) {
            if (TextUtils.isEmpty(rate)) {
                holder.setText(R.id.tv_dhl_rate, "0%")
            } else {
                holder.setText(R.id.tv_dhl_rate, rate)
            }
        } else {
            holder.setText(R.id.tv_dhl_rate, "0%")
        }
    }

}
