/*
 * Shows a bottom popup with four sort choices and reports the picked one to a listener. Callers
 * set position, type, sortView and onItemClick before showing it, because onCreate reads type to
 * hide the third and fourth choices and position to highlight the current row. A tap stores the
 * new position, recolors the rows, asks the popup to close, calls onItem with the position and its
 * title, then swaps the left icon on sortView.
 */
package com.velveno.jurisdiction.dialog

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.lxj.xpopup.core.BottomPopupView
import com.velveno.jurisdiction.R

class JurisdictionSortDialog(context: Context) : BottomPopupView(context) {

    /**
     * Selected choice from 1 to 4; showDigUI highlights the matching row, and any other value
     * leaves every row in the plain color.
     */
    var position = 1
    @JvmName("positionValue") fun setPosition(value: Int) { position = value }
    /**
     * Read only once, in onCreate: the value 1 hides tvSort3 and tvSort4, so setting it after the
     * popup is created has no effect.
     */
    var type = 0
    /**
     * Label outside the popup whose left drawable is replaced after a choice; when null, the icon
     * step is skipped.
     */
    var sortView: TextView? = null
    @JvmName("sortViewValue") fun setSortView(value: TextView?) { sortView = value }
    var onItemClick: OnItemClick? = null
    @JvmName("onItemClickValue") fun setOnItemClick(value: OnItemClick?) { onItemClick = value }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_jurisdiction_sort
    }

    override fun onCreate() {
        super.onCreate()
        // Closes without calling onItemClick, so the caller's sort stays unchanged.
        findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            dismiss()
        }
        // Descending choices (1 and 3) end by setting icon_model_change_down on sortView, and
        // ascending ones (2 and 4) set icon_model_change_up; the sort argument is always an empty
        // string.
        findViewById<TextView>(R.id.tvSort1).setOnClickListener {
            position = 1
            showDigUI(true)
            onItemClick?.onItem(position,"按开户SKU数量降序","")
            dismissUI()
        }
        findViewById<TextView>(R.id.tvSort2).setOnClickListener {
            position = 2
            showDigUI(true)
            onItemClick?.onItem(position,"按开户SKU数量升序","")
            showUI()
        }
        findViewById<TextView>(R.id.tvSort3).setOnClickListener {
            position = 3
            showDigUI(true)
            onItemClick?.onItem(position,"按注册门诊数量降序","")
            dismissUI()
        }
        findViewById<TextView>(R.id.tvSort4).setOnClickListener {
            position = 4
            showDigUI(true)
            onItemClick?.onItem(position,"按注册门诊数量升序","")
            showUI()
        }

        // Both rows are made visible first so that only type 1 hides them.
        findViewById<TextView>(R.id.tvSort3).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tvSort4).visibility = View.VISIBLE

        if (type==1){
            findViewById<TextView>(R.id.tvSort3).visibility = View.GONE
            findViewById<TextView>(R.id.tvSort4).visibility = View.GONE
        }


        // Paints the highlight for the preset position without closing the popup.
        showDigUI(false)
    }

    /**
     * Resets all four rows to txt_color_6, then colors only the row matching position; with
     * isDismiss true it also asks the popup to close, before the listener runs.
     */
    private fun showDigUI(isDismiss: Boolean) {
        findViewById<TextView>(R.id.tvSort1).setTextColor(ContextCompat.getColor(context,R.color.txt_color_6))
        findViewById<TextView>(R.id.tvSort2).setTextColor(ContextCompat.getColor(context,R.color.txt_color_6))
        findViewById<TextView>(R.id.tvSort3).setTextColor(ContextCompat.getColor(context,R.color.txt_color_6))
        findViewById<TextView>(R.id.tvSort4).setTextColor(ContextCompat.getColor(context,R.color.txt_color_6))
        if (position == 1) {
            findViewById<TextView>(R.id.tvSort1).setTextColor(ContextCompat.getColor(context,R.color.select_contract_color_select))
        } else if (position == 2) {
            findViewById<TextView>(R.id.tvSort2).setTextColor(ContextCompat.getColor(context,R.color.select_contract_color_select))
        } else if (position == 3) {
            findViewById<TextView>(R.id.tvSort3).setTextColor(ContextCompat.getColor(context,R.color.select_contract_color_select))
        } else if (position == 4) {
            findViewById<TextView>(R.id.tvSort4).setTextColor(ContextCompat.getColor(context,R.color.select_contract_color_select))
        }
        if (isDismiss) {
            dismiss()
        }
    }

    private fun showUI() {
        // Sets the drawable at its intrinsic size on the left of sortView and clears the other
        // three sides.
        val drawable: Drawable = resources.getDrawable(R.mipmap.icon_model_change_up)
        sortView?.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
    }

    private fun dismissUI() {
        val drawable: Drawable = resources.getDrawable(R.mipmap.icon_model_change_down)
        sortView?.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
    }

    /**
     * Receives the chosen position, its title text, and a sort string that this popup leaves
     * empty.
     */
    interface OnItemClick {
        fun onItem(position: Int, title: String,sort:String)
    }
}
