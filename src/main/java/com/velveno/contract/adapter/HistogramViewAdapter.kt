/*
 * Draws one column of a grouped bar chart per Line: a month label and four bars for the apply,
 * invoice, arrival and back counts, each scaled against the shared max. max must be set before
 * rows bind, because every bar height divides by it. itemClick picks the column drawn as selected.
 * Neither setter redraws anything, so a change shows only after the adapter rebinds its rows.
 */
package com.velveno.contract.adapter

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.blankj.utilcode.util.ConvertUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.velveno.contract.R
import com.velveno.contract.bean.Line

class HistogramViewAdapter :
    BaseQuickAdapter<Line, BaseViewHolder>(R.layout.item_statics_chart) {

    /**
     * Line drawn as selected, located by equality through data.indexOf. When it is null, no column
     * is highlighted.
     */
    var itemClick: Line? = null
    /**
     * Explicit setter under a separate JVM name, so it does not clash with the property's
     * generated setItemClick. It only assigns the field.
     */
    @JvmName("itemClickValue") fun setItemClick(value: Line?) { itemClick = value }
    /**
     * Largest count across the chart. It is the full-height reference for every bar.
     */
    var max =0 //最大值
    /**
     * Like setItemClick, this only assigns, so rows already drawn keep their old heights until
     * they rebind.
     */
    @JvmName("maxValue") fun setMax(value: Int) { max = value }

    override fun convert(holder: BaseViewHolder, item: Line) {
        val contains = data.indexOf(item)
        // With fewer than six columns, only the first one shows left_line. With six or more, it is
        // hidden on every column (setGone with true hides).
        if (data.size <6){
            if (contains == 0){
                holder.setGone(R.id.left_line,false)
            }else{
                holder.setGone(R.id.left_line,true)
            }
        }else{
            holder.setGone(R.id.left_line,true)
        }
        val mon = holder.getView<TextView>(R.id.mon)
        mon.text = "${item.mon}月"

        val view1 = holder.getView<View>(R.id.view1)
        val view2 = holder.getView<View>(R.id.view2)
        val view3 = holder.getView<View>(R.id.view3)
        val view4 = holder.getView<View>(R.id.view4)

        // indexOf returns the first equal element, so two equal Lines share one index and would
        // both be highlighted when selected.
        val indexOf = data.indexOf(item)
        val indexOf2 = data.indexOf(itemClick)
        val itemView = holder.getView<LinearLayout>(R.id.itemView)
        if (itemClick ==null) {
            itemView.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent))
            mon.setTextColor(ContextCompat.getColor(context, R.color.txt_color_9))
        }else if (indexOf2==indexOf) {
            itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.select_contract_table_bg))
            mon.setTextColor(ContextCompat.getColor(context, R.color.select_contract_color))
        } else {
            itemView.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent))
            mon.setTextColor(ContextCompat.getColor(context, R.color.txt_color_9))
        }

        val applyCount = item.applyCount
        val invoiceCount = item.invoiceCount
        val arrivalCount = item.arrivalCount
        val backCount = item.backCount

        val layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        layoutParams.width = ConvertUtils.dp2px(8f)
        // Height is count/max of 150 dp. With max 200 and applyCount 50, the bar is 37.5 dp before
        // conversion to pixels, and a count equal to max gives the full 150 dp.
        layoutParams.height = ConvertUtils.dp2px((applyCount/max.toFloat())*150)
        // Margins space out the group: 8 dp before the first bar, 2 dp between bars and 8 dp after
        // the fourth. With four 8 dp bars, that makes 54 dp per column.
        layoutParams.setMargins(ConvertUtils.dp2px(8f), 0, 0, 0)
        view1.layoutParams = layoutParams

        val layoutParams2 = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        layoutParams2.width = ConvertUtils.dp2px(8f)
        layoutParams2.height = ConvertUtils.dp2px((invoiceCount/max.toFloat())*150)
        layoutParams2.setMargins(ConvertUtils.dp2px(2f), 0, 0, 0)
        view2.layoutParams = layoutParams2

        val layoutParams3 = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        layoutParams3.width = ConvertUtils.dp2px(8f)
        layoutParams3.height = ConvertUtils.dp2px((arrivalCount/max.toFloat())*150)
        layoutParams3.setMargins(ConvertUtils.dp2px(2f), 0, 0, 0)
        view3.layoutParams = layoutParams3

        val layoutParams4 = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        layoutParams4.width = ConvertUtils.dp2px(8f)
        layoutParams4.height = ConvertUtils.dp2px((backCount/max.toFloat())*150)
        layoutParams4.setMargins(ConvertUtils.dp2px(2f), 0, ConvertUtils.dp2px(8f), 0)
        view4.layoutParams = layoutParams4
    }
}
