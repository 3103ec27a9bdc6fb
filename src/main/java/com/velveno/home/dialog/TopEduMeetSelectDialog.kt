/*
 * Shows a drop-down panel with three source filters (all sources, self-created, assigned task) and
 * reports the tapped one to a listener. The current choice lives in visitSource. Each row's click
 * sets it, then changeStyle repaints the rows, then the listener gets the row's label and value.
 * The panel does not close itself on a tap.
 */
package com.velveno.home.dialog

import android.content.Context
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.lxj.xpopup.impl.PartShadowPopupView
import com.velveno.home.R

/**
 * visitSource sets the starting highlight: -1, 0 or 1 picks the first, second or third row, and
 * any other value leaves every row as laid out.
 */
class TopEduMeetSelectDialog(context: Context, var visitSource: Int) :
    PartShadowPopupView(context) {

    var onClickPosition: setOnClickPosition? = null
    /**
     * Renamed for the JVM because the property's own setter already takes the name
     * setOnClickPosition.
     */
    @JvmName("onClickPositionValue") fun setOnClickPosition(value: setOnClickPosition?) { onClickPosition = value }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_top_selelct_edu_meet
    }

    override fun onCreate() {
        super.onCreate()

        // Each row sets visitSource first, so changeStyle and the callback both see the new value.
        // Tapping the already selected row sends the callback again.
        findViewById<LinearLayout>(R.id.llSelect1).setOnClickListener {
            visitSource = -1
            changeStyle()
            onClickPosition?.onClickNotion("全部来源", visitSource)
        }

        findViewById<LinearLayout>(R.id.llSelect2).setOnClickListener {
            visitSource = 0
            changeStyle()
            onClickPosition?.onClickNotion("自主创建", visitSource)
        }

        findViewById<LinearLayout>(R.id.llSelect3).setOnClickListener {
            visitSource = 1
            changeStyle()
            onClickPosition?.onClickNotion("下达任务", visitSource)
        }
        // Applies the value passed to the constructor, so the panel opens with the matching row
        // already highlighted.
        changeStyle()
    }

    private fun changeStyle() {
        // Exactly one row gets colorAccent and a VISIBLE image, and the other two get
        // color_blackd9 and an INVISIBLE image, which keeps their space so the rows do not shift.
        // Each branch sets all six views, so the previous selection needs no separate reset.
        when (visitSource) {
            -1 -> {
                findViewById<TextView>(R.id.tv_select_name1).setTextColor(
                    ContextCompat.getColor(
                        context, R.color.colorAccent
                    )
                )
                findViewById<ImageView>(R.id.iv_select1).visibility = VISIBLE

                findViewById<TextView>(R.id.tv_select_name2).setTextColor(
                    ContextCompat.getColor(
                        context, R.color.color_blackd9
                    )
                )
                findViewById<ImageView>(R.id.iv_select2).visibility = INVISIBLE

                findViewById<TextView>(R.id.tv_select_name3).setTextColor(
                    ContextCompat.getColor(
                        context, R.color.color_blackd9
                    )
                )
                findViewById<ImageView>(R.id.iv_select3).visibility = INVISIBLE
            }

            0 -> {
                findViewById<TextView>(R.id.tv_select_name1).setTextColor(
                    ContextCompat.getColor(
                        context, R.color.color_blackd9
                    )
                )
                findViewById<ImageView>(R.id.iv_select1).visibility = INVISIBLE

                findViewById<TextView>(R.id.tv_select_name2).setTextColor(
                    ContextCompat.getColor(
                        context, R.color.colorAccent
                    )
                )
                findViewById<ImageView>(R.id.iv_select2).visibility = VISIBLE

                findViewById<TextView>(R.id.tv_select_name3).setTextColor(
                    ContextCompat.getColor(
                        context, R.color.color_blackd9
                    )
                )
                findViewById<ImageView>(R.id.iv_select3).visibility = INVISIBLE
            }

            1 -> {
                findViewById<TextView>(R.id.tv_select_name1).setTextColor(
                    ContextCompat.getColor(
                        context, R.color.color_blackd9
                    )
                )
                findViewById<ImageView>(R.id.iv_select1).visibility = INVISIBLE

                findViewById<TextView>(R.id.tv_select_name2).setTextColor(
                    ContextCompat.getColor(
                        context, R.color.color_blackd9
                    )
                )
                findViewById<ImageView>(R.id.iv_select2).visibility = INVISIBLE

                findViewById<TextView>(R.id.tv_select_name3).setTextColor(
                    ContextCompat.getColor(
                        context, R.color.colorAccent
                    )
                )
                findViewById<ImageView>(R.id.iv_select3).visibility = VISIBLE
            }

        }
    }

    interface setOnClickPosition {
        /**
         * typeName is the row's label, and position carries visitSource (-1, 0 or 1), not a list
         * index; for example, the third row sends its label with 1.
         */
        fun onClickNotion(typeName: String, position: Int)
    }
}
