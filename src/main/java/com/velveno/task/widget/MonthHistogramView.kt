/*
 * Shows a month-by-month bar chart: a RecyclerView with MonthHistogramAdapter draws the bars, and
 * this layout fills the two axis labels. Call initView once after construction to attach the
 * adapter and its click handling, then call setData whenever new figures arrive. setData scales
 * the axis from the tallest value and passes that top to the adapter before the rows. A tapped row
 * becomes the adapter's highlighted item and is reported to onItemClickView.
 */
package com.velveno.task.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.velveno.base.utils.ScaleCaculateHelper
import com.velveno.task.R
import com.velveno.task.adapter.MonthHistogramAdapter
import com.velveno.task.bean.DetailsTopData
import kotlin.math.max

class MonthHistogramView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    val adapter by lazy { MonthHistogramAdapter() }

    var onItemClickView: OnItemClickView? = null
    /**
     * The property's generated setter already has the JVM name setOnItemClickView, so this
     * explicit setter is renamed for the JVM to avoid a signature clash.
     */
    @JvmName("onItemClickViewValue") fun setOnItemClickView(value: OnItemClickView?) { onItemClickView = value }

    interface OnItemClickView {
        fun onClick(title: String, position: Int, bean: DetailsTopData)
    }

    init {
        inflate(getContext(), R.layout.month_view_histogram, this)

    }


    fun initView() {
        findViewById<RecyclerView>(com.velveno.task.R.id.recyclerView_month).adapter = adapter
        adapter.setOnItemClickListener { baseQuickAdapter, _, i ->
            val data = baseQuickAdapter.getItem(i) as DetailsTopData
            adapter.setItemClickData(data)
            adapter.notifyDataSetChanged()
            // The position is passed 1-based and the title is empty.
            onItemClickView?.onClick("", i + 1, data)
        }
        // Starts with no highlighted row.
        adapter.setItemClickData(null)
    }

    fun setData(lineList: List<DetailsTopData>?) {
        lineList?.let {
            val Y = it.mapIndexed { index, mapResVoCompare ->
                max(mapResVoCompare.number, mapResVoCompare.completedAmount)
            }.toIntArray()
            var maxYValue = Y[0]
            var minYValue = Y[0]
            for (j in Y.indices) {
                if (Y[j] > maxYValue) maxYValue = Y[j]
                if (Y[j] < minYValue) minYValue = Y[j]
            }

            // Round the axis top up from the tallest bar
            val helper = ScaleCaculateHelper(
                0.0,
                maxYValue.toDouble() + 10,
                10
            )
            helper.adjustAxis()
            val max = helper.getmMax().toInt()
            findViewById<TextView>(com.velveno.task.R.id.tv_max_num).text = "" + max;
            findViewById<TextView>(com.velveno.task.R.id.tv_middle_num).text = "" + max / 2;
            adapter.setMax(max)
            adapter.replaceData(it)
        }

    }
}
