/*
 * A bottom sheet that offers six fixed task sort orders. Each row stores its number in position,
 * highlights that row and dismisses the sheet. It then reports the number, a title and an encoded
 * sort string to onItemClick, and swaps the left icon of the external sortView. Odd rows (1, 3, 5)
 * give the down icon and even rows the up icon. Because position survives between openings of the
 * same instance, the last choice is highlighted again when the sheet is created.
 */
package com.velveno.task.dialog

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.lxj.xpopup.core.BottomPopupView
import com.velveno.task.R

class TaskSortDialog(context: Context) : BottomPopupView(context) {

    var onItemClick: OnItemClick? = null

    /**
     * External view whose left drawable shows the sort direction; while it is null, only the
     * callback happens.
     */
    var sortView: TextView? = null
    /**
     * The selected row, 1 to 6; any other value leaves every row grey.
     */
    var position: Int = 1
    override fun getImplLayoutId(): Int {
        return R.layout.dialog_task_sort
    }

    interface OnItemClick {
        fun onItem(position: Int, title: String, sort: String)
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            dismiss()
        }

        findViewById<TextView>(R.id.tvSort1).setOnClickListener {
            position = 1
            showDigUI(true)
            // The encoded sort string is passed through exactly as written, for the caller to use
            // as-is.
            onItemClick?.onItem(position, "按完成比降序", "%7B%22completedRatio%22%3A%22descend%22%7D")
            // Descending choices show the down icon; the matching ascending choices call showUI
            // for the up icon.
            dismissUI()
        }
        findViewById<TextView>(R.id.tvSort2).setOnClickListener {
            position = 2
            showDigUI(true)
            onItemClick?.onItem(position, "按完成比升序", "%7B%22completedRatio%22%3A%22ascend%22%7D")
            showUI()
        }
        findViewById<TextView>(R.id.tvSort3).setOnClickListener {
            position = 3
            showDigUI(true)
            onItemClick?.onItem(position, "按任务量降序", "%7B%22number%22%3A%22descend%22%7D")
            dismissUI()
        }
        findViewById<TextView>(R.id.tvSort4).setOnClickListener {
            position = 4
            showDigUI(true)
            onItemClick?.onItem(position, "按任务量升序", "%7B%22number%22%3A%22ascend%22%7D")
            showUI()
        }
        findViewById<TextView>(R.id.tvSort5).setOnClickListener {
            position = 5
            showDigUI(true)
            onItemClick?.onItem(position, "按完成量降序", "%7B%22completedAmount%22%3A%22descend%22%7D")
            dismissUI()
        }
        findViewById<TextView>(R.id.tvSort6).setOnClickListener {
            position = 6
            showDigUI(true)
            onItemClick?.onItem(position, "按完成量升序", "%7B%22completedAmount%22%3A%22ascend%22%7D")
            showUI()
        }
        // On creation, highlight the stored position without dismissing the sheet.
        showDigUI(false)
    }

    /**
     * Paints all six rows grey first, so exactly one row (the one matching position) ends up
     * highlighted.
     */
    private fun showDigUI(isDismiss: Boolean) {
        findViewById<TextView>(R.id.tvSort1).setTextColor(ContextCompat.getColor(context, R.color.txt_color_6))
        findViewById<TextView>(R.id.tvSort2).setTextColor(ContextCompat.getColor(context, R.color.txt_color_6))
        findViewById<TextView>(R.id.tvSort3).setTextColor(ContextCompat.getColor(context, R.color.txt_color_6))
        findViewById<TextView>(R.id.tvSort4).setTextColor(ContextCompat.getColor(context, R.color.txt_color_6))
        findViewById<TextView>(R.id.tvSort5).setTextColor(ContextCompat.getColor(context, R.color.txt_color_6))
        findViewById<TextView>(R.id.tvSort6).setTextColor(ContextCompat.getColor(context, R.color.txt_color_6))

        when (position) {
            1 -> findViewById<TextView>(R.id.tvSort1).setTextColor(ContextCompat.getColor(context, R.color.select_contract_color_select))
            2 -> findViewById<TextView>(R.id.tvSort2).setTextColor(ContextCompat.getColor(context, R.color.select_contract_color_select))
            3 -> findViewById<TextView>(R.id.tvSort3).setTextColor(ContextCompat.getColor(context, R.color.select_contract_color_select))
            4 -> findViewById<TextView>(R.id.tvSort4).setTextColor(ContextCompat.getColor(context, R.color.select_contract_color_select))
            5 -> findViewById<TextView>(R.id.tvSort5).setTextColor(ContextCompat.getColor(context, R.color.select_contract_color_select))
            6 -> findViewById<TextView>(R.id.tvSort6).setTextColor(ContextCompat.getColor(context, R.color.select_contract_color_select))
        }

        // Only clicks pass true; the call from onCreate keeps the sheet open.
        if (isDismiss) {
            dismiss()
        }
    }

    private fun showUI() {
        var mBg = resources
            .getDrawable(R.mipmap.icon_model_change_up) ///设置下拉三角
        // The intrinsic-bounds variant sizes the drawable itself, so no setBounds call is needed,
        // unlike in TaskAreaDialog.
        sortView?.setCompoundDrawablesWithIntrinsicBounds(mBg, null, null, null)
    }

    private fun dismissUI() {
        var mBg = resources
            .getDrawable(R.mipmap.icon_model_change_down)
        sortView?.setCompoundDrawablesWithIntrinsicBounds(mBg, null, null, null)
    }
}
