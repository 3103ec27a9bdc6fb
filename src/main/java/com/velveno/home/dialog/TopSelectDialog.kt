/*
 * Shows a drop-down popup with four selectable rows, keeps exactly one highlighted and reports
 * each tap to an optional listener. The constructor's visitSource is the starting choice. onCreate
 * attaches a click handler to every row and then calls changeStyle once, so the popup opens with
 * that choice already marked. A tap stores the row's code (-1, 0, 1 or 2) in visitSource, repaints
 * all rows through changeStyle, which reads only that field, and then passes the row's fixed label
 * and the code to onClickPosition.
 */
package com.velveno.home.dialog

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.lxj.xpopup.impl.PartShadowPopupView
import com.velveno.home.R

/**
 * visitSource is both the starting selection and the live one, and it stays public so the caller
 * can read the last pick afterwards. A value outside -1..2 matches no branch in changeStyle, so
 * the rows keep the colours and icon visibility the layout gives them.
 */
class TopSelectDialog(context: Context, var visitSource: Int) : PartShadowPopupView(context) {
    /**
     * Optional listener; while it is null, taps still update visitSource and the styling but
     * notify no one.
     */
    var onClickPosition: setOnClickPosition? = null
    @JvmName("onClickPositionValue") fun setOnClickPosition(value: setOnClickPosition?) { onClickPosition = value }
    override fun getImplLayoutId(): Int {
        return R.layout.dialog_top_selelct_type
    }

    /**
     * super.onCreate runs first so the popup's own setup completes before these lookups into the
     * inflated layout.
     */
    override fun onCreate() {
        super.onCreate()
        findViewById<LinearLayout>(R.id.llSelect1).setOnClickListener {
            // The field is written before changeStyle because changeStyle reads it, and the
            // callback then receives the same new value. Tapping the row that is already selected
            // repaints and fires the callback again.
            visitSource =-1
            changeStyle()
            onClickPosition?.onClickNotion("全部来源",visitSource)
        }
        findViewById<LinearLayout>(R.id.llSelect2).setOnClickListener {
            visitSource =0
            changeStyle()
            onClickPosition?.onClickNotion("计划拜访",visitSource)
        }
        findViewById<LinearLayout>(R.id.llSelect3).setOnClickListener {
            visitSource =1
            changeStyle()
            onClickPosition?.onClickNotion("现场拜访",visitSource)
        }
        findViewById<LinearLayout>(R.id.llSelect4).setOnClickListener {
            visitSource =2
            changeStyle()
            onClickPosition?.onClickNotion("下达任务",visitSource)
        }

        // Paints the constructor's choice before any tap; for example, visitSource = 1 opens with
        // the third row highlighted.
        changeStyle()
    }


    /**
     * Row N is highlighted when visitSource is N - 2. For example, 0 gives the second row
     * colorAccent text and a VISIBLE icon, while rows 1, 3 and 4 get color_blackd9 and INVISIBLE
     * icons. Every branch sets all four rows, so the previous highlight is always cleared.
     * INVISIBLE keeps each icon's space, so rows do not shift when the selection moves.
     */
    private fun changeStyle() {
        when (visitSource) {
            -1 -> {
                findViewById<TextView>(R.id.tv_select_name1).setTextColor(ContextCompat.getColor(context, R.color.colorAccent))
                findViewById<ImageView>(R.id.iv_select1).visibility = View.VISIBLE

                findViewById<TextView>(R.id.tv_select_name2).setTextColor(ContextCompat.getColor(context, R.color.color_blackd9))
                findViewById<ImageView>(R.id.iv_select2).visibility = View.INVISIBLE


                findViewById<TextView>(R.id.tv_select_name3).setTextColor(ContextCompat.getColor(context, R.color.color_blackd9))
                findViewById<ImageView>(R.id.iv_select3).visibility = View.INVISIBLE


                findViewById<TextView>(R.id.tv_select_name4).setTextColor(ContextCompat.getColor(context, R.color.color_blackd9))
                findViewById<ImageView>(R.id.iv_select4).visibility = View.INVISIBLE
            }
                0 -> {
                    findViewById<TextView>(R.id.tv_select_name1).setTextColor(ContextCompat.getColor(context, R.color.color_blackd9))
                    findViewById<ImageView>(R.id.iv_select1).visibility = View.INVISIBLE

                    findViewById<TextView>(R.id.tv_select_name2).setTextColor(ContextCompat.getColor(context, R.color.colorAccent))
                    findViewById<ImageView>(R.id.iv_select2).visibility = View.VISIBLE


                    findViewById<TextView>(R.id.tv_select_name3).setTextColor(ContextCompat.getColor(context, R.color.color_blackd9))
                    findViewById<ImageView>(R.id.iv_select3).visibility = View.INVISIBLE


                    findViewById<TextView>(R.id.tv_select_name4).setTextColor(ContextCompat.getColor(context, R.color.color_blackd9))
                    findViewById<ImageView>(R.id.iv_select4).visibility = View.INVISIBLE
                }
                1 -> {
                    findViewById<TextView>(R.id.tv_select_name1).setTextColor(ContextCompat.getColor(context, R.color.color_blackd9))
                    findViewById<ImageView>(R.id.iv_select1).visibility = View.INVISIBLE

                    findViewById<TextView>(R.id.tv_select_name2).setTextColor(ContextCompat.getColor(context, R.color.color_blackd9))
                    findViewById<ImageView>(R.id.iv_select2).visibility = View.INVISIBLE


                    findViewById<TextView>(R.id.tv_select_name3).setTextColor(ContextCompat.getColor(context, R.color.colorAccent))
                    findViewById<ImageView>(R.id.iv_select3).visibility = View.VISIBLE


                    findViewById<TextView>(R.id.tv_select_name4).setTextColor(ContextCompat.getColor(context, R.color.color_blackd9))
                    findViewById<ImageView>(R.id.iv_select4).visibility = View.INVISIBLE
                }
                2 -> {
                    findViewById<TextView>(R.id.tv_select_name1).setTextColor(ContextCompat.getColor(context, R.color.color_blackd9))
                    findViewById<ImageView>(R.id.iv_select1).visibility = View.INVISIBLE

                    findViewById<TextView>(R.id.tv_select_name2).setTextColor(ContextCompat.getColor(context, R.color.color_blackd9))
                    findViewById<ImageView>(R.id.iv_select2).visibility = View.INVISIBLE


                    findViewById<TextView>(R.id.tv_select_name3).setTextColor(ContextCompat.getColor(context, R.color.color_blackd9))
                    findViewById<ImageView>(R.id.iv_select3).visibility = View.INVISIBLE


                    findViewById<TextView>(R.id.tv_select_name4).setTextColor(ContextCompat.getColor(context, R.color.colorAccent))
                    findViewById<ImageView>(R.id.iv_select4).visibility = View.VISIBLE
                }
            }

     }

    /**
     * typeName is the tapped row's fixed label and position is the code just stored in
     * visitSource, not a zero-based index; the first row sends -1.
     */
    interface setOnClickPosition {
        fun onClickNotion(typeName: String, position: Int)
    }
}
