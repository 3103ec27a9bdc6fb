/*
 * Presents a five-row task-type picker in a partial-shadow popup, keeps one row highlighted and
 * forwards each choice to a listener. visitSource holds the selection as a code from -1 to 3. The
 * constructor sets it, and onCreate attaches one click handler per row and then paints the
 * selection once through changeStyle. A tap stores the row's code, repaints every row from that
 * field and then calls onClickPosition with a fixed label and the code. Each lookup is
 * dereferenced at once, so the layout must contain llSelect1..5, tv_select_name1..5 and
 * iv_select1..5.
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
 * visitSource is the starting and current selection. Codes -1 to 3 map to rows 1 to 5, and any
 * other value leaves every row as the layout draws it, because changeStyle has no branch for it.
 */
class TopSelectTaskDialog(context: Context, var visitSource: Int) : PartShadowPopupView(context) {

    /**
     * Nullable listener; with no listener set, a tap still changes the selection and styling but
     * reports nothing.
     */
    var onClickPosition: setOnClickPosition? = null
    @JvmName("onClickPositionValue") fun setOnClickPosition(listener: setOnClickPosition?) { onClickPosition = listener }
    override fun getImplLayoutId(): Int {
        // The popup inflates this resource, which must provide all five row views that onCreate
        // and changeStyle look up.
        return R.layout.dialog_top_selelct_type_task
    }

    override fun onCreate() {
        // The base class finishes its setup first; the row views are looked up only after that
        // call.
        super.onCreate()
        findViewById<LinearLayout>(R.id.llSelect1).setOnClickListener {
            // The code is stored before changeStyle runs, since changeStyle takes the selection
            // from this field alone. The listener is notified last, after the rows already show
            // the new state.
            visitSource = -1
            changeStyle()
            onClickPosition?.onClickNotion("全部任务",visitSource)
        }
        findViewById<LinearLayout>(R.id.llSelect2).setOnClickListener {
            visitSource = 0
            changeStyle()
            onClickPosition?.onClickNotion("机构拜访",visitSource)
        }
        findViewById<LinearLayout>(R.id.llSelect3).setOnClickListener {
            visitSource = 1
            changeStyle()
            onClickPosition?.onClickNotion("公众教育",visitSource)
        }
        findViewById<LinearLayout>(R.id.llSelect4).setOnClickListener {
            visitSource = 2
            changeStyle()
            onClickPosition?.onClickNotion("学术会议",visitSource)
        }
        // The fifth row carries code 3, the only code this picker has beyond the four-row source
        // picker.
        findViewById<LinearLayout>(R.id.llSelect5).setOnClickListener {
            visitSource = 3
            changeStyle()
            onClickPosition?.onClickNotion("AEFI",visitSource)
        }
        // Applies the constructor's code before any tap; visitSource = 3 opens with the fifth row
        // marked.
        changeStyle()
    }

    /**
     * The highlighted row is visitSource + 2. That row gets colorAccent text and a VISIBLE icon,
     * and the other four get color_blackd9 and INVISIBLE icons. Because each branch rewrites all
     * five rows, no stale highlight survives a change.
     */
    private fun changeStyle() {
        // Example: after a tap on the fourth row, visitSource is 2, so the branch for 2 runs and
        // only tv_select_name4 and iv_select4 show the selected style.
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

                findViewById<TextView>(R.id.tv_select_name5).setTextColor(ContextCompat.getColor(context, R.color.color_blackd9))
                findViewById<ImageView>(R.id.iv_select5).visibility = View.INVISIBLE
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
                findViewById<TextView>(R.id.tv_select_name5).setTextColor(ContextCompat.getColor(context, R.color.color_blackd9))
                findViewById<ImageView>(R.id.iv_select5).visibility = View.INVISIBLE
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
                findViewById<TextView>(R.id.tv_select_name5).setTextColor(ContextCompat.getColor(context, R.color.color_blackd9))
                findViewById<ImageView>(R.id.iv_select5).visibility = View.INVISIBLE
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
                findViewById<TextView>(R.id.tv_select_name5).setTextColor(ContextCompat.getColor(context, R.color.color_blackd9))
                findViewById<ImageView>(R.id.iv_select5).visibility = View.INVISIBLE
            }
            // The fifth row is selected here; INVISIBLE, rather than GONE, on the other icons
            // keeps their space, so the row widths stay fixed as the selection moves.
            3 -> {
                findViewById<TextView>(R.id.tv_select_name1).setTextColor(ContextCompat.getColor(context, R.color.color_blackd9))
                findViewById<ImageView>(R.id.iv_select1).visibility = View.INVISIBLE

                findViewById<TextView>(R.id.tv_select_name2).setTextColor(ContextCompat.getColor(context, R.color.color_blackd9))
                findViewById<ImageView>(R.id.iv_select2).visibility = View.INVISIBLE


                findViewById<TextView>(R.id.tv_select_name3).setTextColor(ContextCompat.getColor(context, R.color.color_blackd9))
                findViewById<ImageView>(R.id.iv_select3).visibility = View.INVISIBLE


                findViewById<TextView>(R.id.tv_select_name4).setTextColor(ContextCompat.getColor(context, R.color.color_blackd9))
                findViewById<ImageView>(R.id.iv_select4).visibility = View.INVISIBLE

                findViewById<TextView>(R.id.tv_select_name5).setTextColor(ContextCompat.getColor(context, R.color.colorAccent))
                findViewById<ImageView>(R.id.iv_select5).visibility = View.VISIBLE
            }
        }

    }

    /**
     * position receives the code from visitSource (-1 to 3), not the row index, and typeName
     * receives the label hard-coded in that row's click handler.
     */
    interface setOnClickPosition {
        fun onClickNotion(typeName: String, position: Int)
    }
}
