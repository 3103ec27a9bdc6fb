/*
 * Shows Line items as histogram rows in a horizontal RecyclerView, with labels for the axis top
 * and its half. initView must run first, as it attaches the adapter and click handling; setData
 * scales the axis from the largest applyCount and gives that top to the adapter before the rows.
 */
package com.velveno.contract.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.velveno.base.utils.ScaleCaculateHelper
import com.velveno.contract.R
import com.velveno.contract.adapter.HistogramViewAdapter
import com.velveno.contract.bean.Line
import com.velveno.contract.view.HorizontalRecyclerView

class HistogramView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    val adapter: HistogramViewAdapter by lazy { HistogramViewAdapter() }

    var onItemClickView: OnItemClickView? = null

    init {
        View.inflate(context, R.layout.view_histogram, this)
    }

    fun initView() {
        val view = findViewById<HorizontalRecyclerView>(R.id.recyclerView_view)
        view.adapter = adapter
        adapter.setOnItemClickListener { adapter, view, position ->
            val line = adapter.getItem(position) as Line
            // Passes the tapped Line to setItemClick, then rebinds every row so the change shows,
            // before the outer listener is told.
            this@HistogramView.adapter.setItemClick(line)
            this@HistogramView.adapter.notifyDataSetChanged()
            onItemClickView?.onClick(line)
        }
        adapter.setItemClick(null)
    }

    fun setData(lineList: List<Line>?) {
        // A null list leaves the labels and rows as they were.
        lineList ?: return
        val counts = IntArray(lineList.size)
        var i = 0
        for (line in lineList) {
            counts[i] = line.applyCount
            i++
        }
        // An empty list starts the scan from 0, as there is no first count to read.
        var max = counts.firstOrNull() ?: 0
        var min = max
        for (j in counts.indices) {
            print(counts[j].toString() + " ")
            if (counts[j] > max) {
                max = counts[j]
            }
            if (counts[j] < min) {
                min = counts[j]
            }
        }
        // The range 0 to the largest count, with 10, goes to ScaleCaculateHelper; its adjusted
        // top, cut to Int, sets both labels and the adapter's max.
        val axis = ScaleCaculateHelper(0.0, max.toDouble(), 10)
        axis.adjustAxis()
        val mMax = axis.getmMax().toInt()
        findViewById<TextView>(R.id.tv_max_num).text = "$mMax"
        // Integer division: a top of 25 shows 12 in the middle.
        findViewById<TextView>(R.id.tv_middle_num).text = "${mMax / 2}"
        adapter.setMax(mMax)
        adapter.replaceData(lineList)
    }

    interface OnItemClickView {
        fun onClick(bean: Line)
    }
}
