/*
 * Binds TaskListData into task cards showing the SKU name, completed amount and target number, a
 * completion-ratio text, a finish badge and a two-part progress bar. Amounts are drawn by showTxt
 * as an 18dp number followed by a 14dp unit, or "-" when null. The ratio string, such as "62.5%",
 * is parsed after "%" is stripped and drives setSeekView. A zero target, an empty ratio or the
 * text "null" all give "-" and an empty bar. Ratios of 100 or more cap the bar at 100 and reveal
 * the badge.
 */
package com.velveno.task.adapter

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.SpanUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.velveno.task.R
import com.velveno.task.bean.TaskListData

class TaskListAdapter : BaseQuickAdapter<TaskListData, BaseViewHolder>(R.layout.item_main_task) {
    override fun convert(holder: BaseViewHolder, item: TaskListData) {
        val viewSeekCircular = holder.getView<View>(R.id.viewSeekCircular)
        val viewSeekKong = holder.getView<View>(R.id.viewSeekKong)
        holder.setText(R.id.tvSKuName, item.skuName)
        val ivFinish = holder.getView<ImageView>(R.id.ivFinish)
        // Hidden by default; only the ratio ≥ 100 branch below makes it visible.
        ivFinish.visibility = View.INVISIBLE
        val tvNumber = holder.getView<TextView>(R.id.number)
        val tvCompletedAmount = holder.getView<TextView>(R.id.completedAmount)
        val completedAmount = item.completedAmount
        val number = item.number
        val completedRatio = item.completedRatio
        if (completedAmount == null) {
            holder.setText(R.id.completedAmount, "-")
        } else {
            // An empty or null unit becomes "" so showTxt always gets a non-null string.
            showTxt(tvCompletedAmount, "" + completedAmount, if (TextUtils.isEmpty(item.unit)) "" else item.unit)
        }
        if (number == null) {
            holder.setText(R.id.number, "-")
        } else {
            showTxt(tvNumber, "" + number, if (TextUtils.isEmpty(item.unit)) "" else item.unit)
        }

        // The zero target is checked before the ratio, so it shows "-" whatever the ratio says. A
        // null number is not equal to 0 and falls through to the ratio check.
        if (number == 0) {
            holder.setText(R.id.completedRatio, "-")
            ivFinish.visibility = View.INVISIBLE
            setSeekView(viewSeekCircular, viewSeekKong, 0f)
        } else {
            // TextUtils.isEmpty also covers null, and the literal text "null" is treated as
            // missing too.
            if (TextUtils.isEmpty(completedRatio) || completedRatio == "null") {
                holder.setText(R.id.completedRatio, "-")
                ivFinish.visibility = View.INVISIBLE
                setSeekView(viewSeekCircular, viewSeekKong, 0f)
            } else {
                holder.setText(R.id.completedRatio, "" + completedRatio)
                // For example, "62.5%" becomes 62.5f.
                val weekF = completedRatio?.replace("%", "")?.toFloat()
                if (weekF == null) {
                    ivFinish.visibility = View.INVISIBLE
                    setSeekView(viewSeekCircular, viewSeekKong, 0f)
                } else {
                    // 62.5 draws a 62.5 share with no badge; 120 is capped to 100 and shows the
                    // badge.
                    if (weekF < 100f) {
                        ivFinish.visibility = View.INVISIBLE
                        setSeekView(viewSeekCircular, viewSeekKong, weekF)
                    } else {
                        ivFinish.visibility = View.VISIBLE
                        setSeekView(viewSeekCircular, viewSeekKong, 100f)
                    }
                }
            }
        }
    }

    /**
     * Splits a total layout weight of 100 between the two views: week 30 gives viewSeekCircular 70
     * and viewSeekKong 30. Both are 6dp tall.
     */
    private fun setSeekView(viewSeekCircular: View, viewSeekKong: View, week: Float) {
        // Fresh params are built on each call so a recycled holder keeps no weight from a previous
        // row.
        val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        params.weight = 100 - week
        params.height = ConvertUtils.dp2px(6f)
        viewSeekCircular.layoutParams = params

        val params2 = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        params2.weight = week
        params2.height = ConvertUtils.dp2px(6f)
        viewSeekKong.layoutParams = params2
    }

    // 不同字体大小，不同颜色
    fun showTxt(textView: TextView, nunberTxt: String, unit: String) {
        //设置一段文字里面的某部分设置一个点击事件
        SpanUtils.with(textView).append(nunberTxt) // 内容
            .setFontSize(ConvertUtils.dp2px(18f)) //置字体大小
            .setClickSpan(ContextCompat.getColor(context, R.color.select_contract_color), false, null)
            .append(" ").append(unit) //置字体大小
            .setFontSize(ConvertUtils.dp2px(14f))
            .setClickSpan(ContextCompat.getColor(context, R.color.select_contract_color), false, null).create()
    }
}
