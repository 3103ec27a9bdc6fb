/*
 * Draws one month of a bar chart as two vertical bars, for planned and completed amounts. Each bar
 * is scaled against the shared max, so a value equal to max reaches 150dp. The month label comes
 * from the item's position in the data, and the row matching itemClickData is highlighted. convert
 * reads max and itemClickData at bind time, so after they change the rows must be rebound before
 * the change shows.
 */
package com.velveno.task.adapter

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.ConvertUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.velveno.task.R
import com.velveno.task.bean.DetailsTopData

/**
 * 月度柱形图
 */
class MonthHistogramAdapter :
    BaseQuickAdapter<DetailsTopData, BaseViewHolder>(R.layout.item_month_chart) {
    var max: Int = 0;//最大值
    var itemClickData: DetailsTopData? = null
    /**
     * Renamed on the JVM because the properties already generate setItemClickData and setMax; from
     * Kotlin, these do the same as assigning the property.
     */
    @JvmName("itemClickDataValue") fun setItemClickData(value: DetailsTopData?) { itemClickData = value }
    @JvmName("maxValue") fun setMax(value: Int) { max = value }

    override fun convert(holder: BaseViewHolder, item: DetailsTopData) {
        var itemPosition = data.indexOf(item)
        val tvMon = holder.getView<TextView>(R.id.mon);
        tvMon.text = "${itemPosition + 1}月"
        // This is -1 when itemClickData is not in the data, and then no row is highlighted.
        val itemDataOfindex: Int = data.indexOf(itemClickData)
        val itemView: LinearLayout = holder.getView(R.id.itemView)

        // With nothing selected every row is plain. Otherwise only the row whose index equals the
        // selected item's index gets the highlight background and text colour.
        if (itemClickData == null) {
            itemView.setBackgroundColor(
                ContextCompat.getColor(
                    context,
                    android.R.color.transparent
                )
            );
            tvMon.setTextColor(ContextCompat.getColor(context, R.color.txt_color_9))
        } else if (itemDataOfindex == itemPosition) {
            itemView.setBackgroundColor(
                ContextCompat.getColor(
                    context,
                    R.color.select_contract_table_bg
                )
            );
            tvMon.setTextColor(ContextCompat.getColor(context, R.color.select_contract_color))
        } else {
            itemView.setBackgroundColor(
                ContextCompat.getColor(
                    context,
                    android.R.color.transparent
                )
            );
            tvMon.setTextColor(ContextCompat.getColor(context, R.color.txt_color_9))
        }
        val number = item.number//计划量
        val completedAmount = item.completedAmount//实际完成量
        val view1 = holder.getView<View>(R.id.view1);
        val view2 = holder.getView<View>(R.id.view2);
        val layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        layoutParams.width = ConvertUtils.dp2px(16f)
        // The height in dp is number / max × 150; for example, number 30 with max 60 gives 75dp
        // before conversion to pixels. max has to be set above 0 before binding.
        layoutParams.height = ConvertUtils.dp2px((number.toFloat() / max) * (150).toFloat())
        // 给view1控件设置margin属性值
        layoutParams.setMargins(0, 0, 0, 0)
        view1.layoutParams = layoutParams

        val layoutParams2 = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        layoutParams2.width = ConvertUtils.dp2px(16f)
        layoutParams2.height =
            ConvertUtils.dp2px((completedAmount.toFloat() / max) * (150).toFloat())
        // 给view2控件设置margin属性值
        layoutParams2.setMargins(0, 0, 0, 0)
        view2.layoutParams = layoutParams2

    }
}
