/*
 * Shows a single-year summary as one pair of bars, using the same axis scaling and bar sizing as
 * the quarter view but only for the first list entry. setData writes the year label, scales the
 * axis from the tallest value in the whole list, and sizes view1_1 from number and view1_2 from
 * completedAmount.
 */
package com.velveno.task.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.velveno.base.utils.ScaleCaculateHelper
import com.velveno.task.R
import com.velveno.task.bean.DetailsTopData

class SummaryHistogramView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {


    init {
        inflate(getContext(), R.layout.summary_view_histogram, this)

    }

    fun initView() {

    }

    /**
     * A null year still prints, as "null年". A null list leaves the axis labels and bars unchanged.
     */
    fun setData(year: String?, lineList: List<DetailsTopData>?) {
        findViewById<TextView>(R.id.mon1_1).text = year + "年"
        lineList?.let {
            // Only entry 0 is drawn, but every entry's larger figure counts towards the axis, so
            // extra entries can make the drawn bars shorter.
            val Y = it.mapIndexed { _, mapResVoCompare ->
                if (mapResVoCompare.number > mapResVoCompare.completedAmount) {
                    mapResVoCompare.number
                } else {
                    mapResVoCompare.completedAmount
                }
            }.toIntArray()
            var maxYValue = Y[0]
            var minYValue = Y[0]
            for (j in Y.indices) {
                if (Y[j] > maxYValue) maxYValue = Y[j]
                if (Y[j] < minYValue) minYValue = Y[j]
            }

            // Round the axis top up from the tallest bar
            val helper = ScaleCaculateHelper(
                0.0, maxYValue.toDouble() + 10, 10
            )
            helper.adjustAxis()
            // The adjusted top, truncated to Int, is the divisor for both bar heights below.
            val max = helper.getmMax().toInt()
            findViewById<TextView>(com.velveno.task.R.id.tv_max_num).text = "" + max;
            findViewById<TextView>(com.velveno.task.R.id.tv_middle_num).text = "" + max / 2;

            val number1 = it[0].number
            val completedAmount1 = it[0].completedAmount

            var layoutParams1 = LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT
            )
            layoutParams1.width = ConvertUtils.dp2px(16f)
            // The height is value / max * 150 dp. For example, 90 against a top of 120 gives 112.5
            // dp before conversion to pixels.
            layoutParams1.height = ConvertUtils.dp2px((number1.toFloat() / max * 150))
            layoutParams1.setMargins(0, 0, 0, 0)
            findViewById<android.view.View>(R.id.view1_1).layoutParams = layoutParams1

            var layoutParams2 = LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT
            )
            layoutParams2.width = ConvertUtils.dp2px(16f)
            layoutParams2.height = ConvertUtils.dp2px((completedAmount1.toFloat() / max * 150))
            layoutParams2.setMargins(0, 0, 0, 0)
            findViewById<android.view.View>(R.id.view1_2).layoutParams = layoutParams2

        }
    }
}
