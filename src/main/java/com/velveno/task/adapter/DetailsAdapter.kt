/*
 * Binds one row of a ranked list: the first three rows get rank icons and later rows show their
 * 1-based rank as text, followed by the district name, planned amount, completed amount and
 * completion ratio. showTxt builds the two amount cells as spans, with a larger number and a
 * smaller unit in different colours.
 */
package com.velveno.task.adapter

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.SpanUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.velveno.task.R
import com.velveno.task.bean.DetailsListData

class DetailsAdapter :
    BaseQuickAdapter<DetailsListData, BaseViewHolder>(R.layout.item_details_list) {


    override fun convert(holder: BaseViewHolder, item: DetailsListData) {
        val ivImage = holder.getView<ImageView>(R.id.ivimage)
        val tvCount = holder.getView<TextView>(R.id.tv_count)
        // Both are hidden first because recycled views keep the visibility from the row they
        // showed before; the branch below turns exactly one of them back on.
        ivImage.visibility = View.GONE
        tvCount.visibility = View.GONE
        // The rank is the item's index in the adapter data, found by equality; for example, index
        // 4 gives the text 5.
        val itemPosition = data.indexOf(item)
        when (itemPosition) {
            0 -> {//图标
                ivImage.visibility = View.VISIBLE
                ivImage.setImageResource(R.mipmap.icon_rank_one)
            }
            1 -> {
                ivImage.visibility = View.VISIBLE
                ivImage.setImageResource(R.mipmap.icon_rank_two)
            }
            2 -> {
                ivImage.visibility = View.VISIBLE
                ivImage.setImageResource(R.mipmap.icon_rank_three)
            }
            else -> {
                tvCount.visibility = View.VISIBLE
            }
        }
        tvCount.text = "" + (itemPosition + 1)
        holder.setText(R.id.tvName, "" + item.cdcName)
        val tvCount1 = holder.getView<TextView>(R.id.tvCount1)
        val tvCount2 = holder.getView<TextView>(R.id.tvCount2)
        showTxt(
            context, tvCount1, "" + item.number,
            if (TextUtils.isEmpty(item.unit)) "" else (item.unit)
        )
        showTxt(
            context, tvCount2, "" + item.completedAmount,
            if (TextUtils.isEmpty(item.unit)) "" else (item.unit)
        )
        val tvCount3 = holder.getView<TextView>(R.id.tvCount3)
        val completedRatio = item.completedRatio
        // A zero plan shows a dash whatever the ratio is. Otherwise an empty ratio or the literal
        // text null also shows a dash, and any other ratio is shown as received.
        if (item.number == 0) {
            tvCount3.text = "-"
        } else {
            if (TextUtils.isEmpty(completedRatio) || "null".equals(completedRatio)) {
                tvCount3.text = "-"
            } else {
                tvCount3.text = "${completedRatio}"
            }

        }
    }

    /**
     * The number is set at 16dp and the unit at 12dp, separated by a space. The click spans have
     * no listener and no underline, so their only effect is the colour of each part.
     */
    fun showTxt(context: Context, textView: TextView, nunberTxt: String, unit: String) {
        SpanUtils.with(textView).append(nunberTxt).setFontSize(ConvertUtils.dp2px(16f))
            .setClickSpan(ContextCompat.getColor(context, R.color.select_contract_color), false, null)
            .append(" ")
            .append(unit).setFontSize(ConvertUtils.dp2px(12f))
            .setClickSpan(ContextCompat.getColor(context, R.color.txt_color_6), false, null)
            .create()
    }

    fun showTabTxt(
        context: Context,
        textView: TextView,
        nunberTxt: String,
        unit: String
    ) {
        // Same layout as showTxt but without colour spans, so both parts keep the TextView's own
        // text colour.
        SpanUtils.with(textView).append(nunberTxt).setFontSize(ConvertUtils.dp2px(16f))
            .append(" ")
            .append(unit).setFontSize(ConvertUtils.dp2px(12f))
            .create()
    }
}
