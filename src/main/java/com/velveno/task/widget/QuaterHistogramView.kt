/*
 * Draws a four-quarter bar chart with two bars per quarter, using fixed views in
 * quarter_view_histogram that are sized directly rather than through an adapter. setData scales
 * the shared axis from the tallest value, resizes the eight bar views through setQuateViewData and
 * attaches a click listener to each quarter cell. A click highlights that cell's background and
 * label, resets the other three cells to transparent with txt_color_9 text, and reports the
 * quarter's title, its 1-based number and its entry to onItemClickView. The list is read by fixed
 * index, so entries 0 to 3 map to quarters one to four.
 */
package com.velveno.task.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.ConvertUtils
import com.velveno.base.utils.ScaleCaculateHelper
import com.velveno.task.R
import com.velveno.task.bean.DetailsTopData

class QuaterHistogramView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    var onItemClickView: OnItemClickView? = null
    /**
     * This is renamed for the JVM because the property's generated setter already takes the name
     * setOnItemClickView.
     */
    @JvmName("onItemClickViewValue") fun setOnItemClickView(value: OnItemClickView?) { onItemClickView = value }

    /**
     * Receives the quarter's label, its number from 1 to 4, and the DetailsTopData at index number
     * minus one.
     */
    interface OnItemClickView {
        fun onClick(title: String, position: Int, bean: DetailsTopData)
    }

    init {
        // Inflates the layout into this LinearLayout itself, so the findViewById calls below
        // search its children.
        inflate(getContext(), R.layout.quarter_view_histogram, this)

    }


    fun initView() {

    }

    /**
     * Expects at least four entries, because setQuateViewData reads indices 0 to 3; an empty list
     * already fails at Y[0]. Every call attaches the click listeners again, replacing the earlier
     * ones, and each listener captures the list passed this time.
     */
    fun setData(lineList: List<DetailsTopData>?) {
        lineList?.let {
            // Each quarter contributes the larger of its two figures, so the axis is sized to the
            // taller bar of each pair. For example, number 40 and completedAmount 55 give 55.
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
                0.0,
                maxYValue.toDouble() + 10,
                10
            )
            helper.adjustAxis()
            // The helper is given 0 and the tallest value plus 10. Its adjusted top, truncated to
            // Int, becomes the axis maximum that every bar height is divided by.
            val max = helper.getmMax().toInt()
            findViewById<TextView>(com.velveno.task.R.id.tv_max_num).text = "" + max;
            // The middle label uses integer division, so a top of 45 shows 22.
            findViewById<TextView>(com.velveno.task.R.id.tv_middle_num).text = "" + max / 2;
            // The eight bars are sized before the click listeners below are attached. A list with
            // fewer than four entries therefore throws here, and no listener is set.
            setQuateViewData(max, it)

        }

        // This is quarter one's cell. It highlights ll_one_view and mon1_1 and resets the other
        // three cells, so after any click only one quarter shows the selected colours.
        findViewById<LinearLayout>(R.id.ll_one).setOnClickListener {
            findViewById<LinearLayout>(R.id.ll_one_view).setBackgroundColor(
                ContextCompat.getColor(context, R.color.select_contract_table_bg)
            )
            findViewById<TextView>(R.id.mon1_1).setTextColor(
                ContextCompat.getColor(
                    context, R.color.select_contract_color
                )
            )

            // A transparent background with txt_color_9 text marks an unselected quarter.
            findViewById<LinearLayout>(R.id.ll_two_view).setBackgroundColor(
                ContextCompat.getColor(context, android.R.color.transparent)
            )
            findViewById<TextView>(R.id.mon2_1).setTextColor(
                ContextCompat.getColor(
                    context, R.color.txt_color_9
                )
            )

            findViewById<LinearLayout>(R.id.ll_three_view).setBackgroundColor(
                ContextCompat.getColor(context, android.R.color.transparent)
            )
            findViewById<TextView>(R.id.mon3_1).setTextColor(
                ContextCompat.getColor(
                    context, R.color.txt_color_9
                )
            )

            findViewById<LinearLayout>(R.id.ll_four_view).setBackgroundColor(
                ContextCompat.getColor(context, android.R.color.transparent)
            )
            findViewById<TextView>(R.id.mon4_1).setTextColor(
                ContextCompat.getColor(
                    context, R.color.txt_color_9
                )
            )

            // The list is read again at click time, and index 0 is quarter one.
            onItemClickView?.onClick("第一季度", 1, lineList!![0])
        }

        // Quarter two follows the same pattern, and only the second cell gets
        // select_contract_table_bg and select_contract_color.
        findViewById<LinearLayout>(R.id.ll_two).setOnClickListener {
            findViewById<LinearLayout>(R.id.ll_one_view).setBackgroundColor(
                ContextCompat.getColor(context, android.R.color.transparent)
            )
            findViewById<TextView>(R.id.mon1_1).setTextColor(
                ContextCompat.getColor(
                    context, R.color.txt_color_9
                )
            )

            findViewById<LinearLayout>(R.id.ll_two_view).setBackgroundColor(
                ContextCompat.getColor(context, R.color.select_contract_table_bg)
            )
            findViewById<TextView>(R.id.mon2_1).setTextColor(
                ContextCompat.getColor(
                    context, R.color.select_contract_color
                )
            )

            findViewById<LinearLayout>(R.id.ll_three_view).setBackgroundColor(
                ContextCompat.getColor(context, android.R.color.transparent)
            )
            findViewById<TextView>(R.id.mon3_1).setTextColor(
                ContextCompat.getColor(
                    context, R.color.txt_color_9
                )
            )

            findViewById<LinearLayout>(R.id.ll_four_view).setBackgroundColor(
                ContextCompat.getColor(context, android.R.color.transparent)
            )
            findViewById<TextView>(R.id.mon4_1).setTextColor(
                ContextCompat.getColor(
                    context, R.color.txt_color_9
                )
            )
            // Index 1 is quarter two.
            onItemClickView?.onClick("第二季度", 2, lineList!![1])

        }

        // For quarter three, only ll_three_view and mon3_1 are highlighted.
        findViewById<LinearLayout>(R.id.ll_three).setOnClickListener {
            findViewById<LinearLayout>(R.id.ll_one_view).setBackgroundColor(
                ContextCompat.getColor(context, android.R.color.transparent)
            )
            findViewById<TextView>(R.id.mon1_1).setTextColor(
                ContextCompat.getColor(
                    context, R.color.txt_color_9
                )
            )

            findViewById<LinearLayout>(R.id.ll_two_view).setBackgroundColor(
                ContextCompat.getColor(context, android.R.color.transparent)
            )
            findViewById<TextView>(R.id.mon2_1).setTextColor(
                ContextCompat.getColor(
                    context, R.color.txt_color_9
                )
            )

            findViewById<LinearLayout>(R.id.ll_three_view).setBackgroundColor(
                ContextCompat.getColor(context, R.color.select_contract_table_bg)
            )
            findViewById<TextView>(R.id.mon3_1).setTextColor(
                ContextCompat.getColor(
                    context, R.color.select_contract_color
                )
            )

            findViewById<LinearLayout>(R.id.ll_four_view).setBackgroundColor(
                ContextCompat.getColor(context, android.R.color.transparent)
            )
            findViewById<TextView>(R.id.mon4_1).setTextColor(
                ContextCompat.getColor(
                    context, R.color.txt_color_9
                )
            )
            // Index 2 is quarter three.
            onItemClickView?.onClick("第三季度", 3, lineList!![2])

        }

        // For quarter four, only ll_four_view and mon4_1 are highlighted.
        findViewById<LinearLayout>(R.id.ll_four).setOnClickListener {
            findViewById<LinearLayout>(R.id.ll_one_view).setBackgroundColor(
                ContextCompat.getColor(context, android.R.color.transparent)
            )
            findViewById<TextView>(R.id.mon1_1).setTextColor(
                ContextCompat.getColor(
                    context, R.color.txt_color_9
                )
            )

            findViewById<LinearLayout>(R.id.ll_two_view).setBackgroundColor(
                ContextCompat.getColor(context, android.R.color.transparent)
            )
            findViewById<TextView>(R.id.mon2_1).setTextColor(
                ContextCompat.getColor(
                    context, R.color.txt_color_9
                )
            )

            findViewById<LinearLayout>(R.id.ll_three_view).setBackgroundColor(
                ContextCompat.getColor(context, android.R.color.transparent)
            )
            findViewById<TextView>(R.id.mon3_1).setTextColor(
                ContextCompat.getColor(
                    context, R.color.txt_color_9
                )
            )

            findViewById<LinearLayout>(R.id.ll_four_view).setBackgroundColor(
                ContextCompat.getColor(context, R.color.select_contract_table_bg)
            )
            findViewById<TextView>(R.id.mon4_1).setTextColor(
                ContextCompat.getColor(
                    context, R.color.select_contract_color
                )
            )
            // Index 3 must exist, which is the same bound setQuateViewData relies on.
            onItemClickView?.onClick("第四季度", 4, lineList!![3])

        }

    }

    /**
     * Resizes the eight bar views. viewN_1 shows quarter N's number and viewN_2 shows its
     * completedAmount. Each bar is 16 dp wide and value / max * 150 dp tall, so a value equal to
     * max fills 150 dp. For example, with max 60 a number of 30 gives 30 / 60 * 150 = 75 dp before
     * dp2px converts it to pixels.
     */
    private fun setQuateViewData(
        max: Int, lineList: List<DetailsTopData>
    ) {
        val number1 = lineList[0].number
        val completedAmount1 = lineList[0].completedAmount

        val number2 = lineList[1].number
        val completedAmount2 = lineList[1].completedAmount

        val number3 = lineList[2].number
        val completedAmount3 = lineList[2].completedAmount

        val number4 = lineList[3].number
        val completedAmount4 = lineList[3].completedAmount


        // A fresh LayoutParams replaces whatever the layout file gave this bar, so its width,
        // height and zero margins are all set here.
        var layoutParams1 = LinearLayout.LayoutParams(
            LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT
        )
        layoutParams1.width = ConvertUtils.dp2px(16f)
        // toFloat keeps the ratio fractional; integer division would turn every bar below max into
        // 0.
        layoutParams1.height = ConvertUtils.dp2px((number1.toFloat() / max * 150))
        layoutParams1.setMargins(0, 0, 0, 0)
        findViewById<android.view.View>(R.id.view1_1).layoutParams = layoutParams1

        var layoutParams2 = LinearLayout.LayoutParams(
            LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT
        )
        layoutParams2.width = ConvertUtils.dp2px(16f)
        // This is quarter one's completed bar, scaled against the same max so the two bars of the
        // pair can be compared.
        layoutParams2.height = ConvertUtils.dp2px((completedAmount1.toFloat() / max * 150))
        layoutParams2.setMargins(0, 0, 0, 0)
        findViewById<android.view.View>(R.id.view1_2).layoutParams = layoutParams2


        var layoutParams3 = LinearLayout.LayoutParams(
            LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT
        )
        layoutParams3.width = ConvertUtils.dp2px(16f)
        // Quarter two starts here, and the same number and completedAmount pairing repeats for
        // view2, view3 and view4.
        layoutParams3.height = ConvertUtils.dp2px((number2.toFloat() / max * 150))
        layoutParams3.setMargins(0, 0, 0, 0)
        findViewById<android.view.View>(R.id.view2_1).layoutParams = layoutParams3

        var layoutParams4 = LinearLayout.LayoutParams(
            LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT
        )
        layoutParams4.width = ConvertUtils.dp2px(16f)
        layoutParams4.height = ConvertUtils.dp2px((completedAmount2.toFloat() / max * 150))
        layoutParams4.setMargins(0, 0, 0, 0)
        findViewById<android.view.View>(R.id.view2_2).layoutParams = layoutParams4


        var layoutParams5 = LinearLayout.LayoutParams(
            LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT
        )
        layoutParams5.width = ConvertUtils.dp2px(16f)
        layoutParams5.height = ConvertUtils.dp2px((number3.toFloat() / max * 150))
        layoutParams5.setMargins(0, 0, 0, 0)
        findViewById<android.view.View>(R.id.view3_1).layoutParams = layoutParams5

        var layoutParams6 = LinearLayout.LayoutParams(
            LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT
        )
        layoutParams6.width = ConvertUtils.dp2px(16f)
        layoutParams6.height = ConvertUtils.dp2px((completedAmount3.toFloat() / max * 150))
        layoutParams6.setMargins(0, 0, 0, 0)
        findViewById<android.view.View>(R.id.view3_2).layoutParams = layoutParams6

        var layoutParams7 = LinearLayout.LayoutParams(
            LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT
        )
        layoutParams7.width = ConvertUtils.dp2px(16f)
        // Quarter four reads index 3, the last entry this view draws; any further entries only
        // affect the axis.
        layoutParams7.height = ConvertUtils.dp2px((number4.toFloat() / max * 150))
        layoutParams7.setMargins(0, 0, 0, 0)
        findViewById<android.view.View>(R.id.view4_1).layoutParams = layoutParams7

        var layoutParams8 = LinearLayout.LayoutParams(
            LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT
        )
        layoutParams8.width = ConvertUtils.dp2px(16f)
        layoutParams8.height = ConvertUtils.dp2px((completedAmount4.toFloat() / max * 150))
        layoutParams8.setMargins(0, 0, 0, 0)
        findViewById<android.view.View>(R.id.view4_2).layoutParams = layoutParams8

    }

}
