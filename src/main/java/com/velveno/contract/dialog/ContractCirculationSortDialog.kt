/*
 * Bottom sheet offering four contract sort orders. Tapping an option stores its index in position
 * and recolors the rows so only that one is highlighted. It then dismisses the sheet, reports the
 * index, a title and an encoded sort string through onItemClick, and swaps the arrow icon on the
 * externally supplied sortView. Callers may set position before the sheet is created so the first
 * highlight matches the current sort.
 */
package com.velveno.contract.dialog

import android.content.Context
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.lxj.xpopup.core.BottomPopupView
import com.velveno.contract.R

class ContractCirculationSortDialog(context: Context) : BottomPopupView(context) {

    /**
     * External label whose left compound drawable is swapped after each choice; while it is null,
     * the icon updates are silently skipped.
     */
    var sortView: TextView? = null

    /**
     * Selected option, 1 to 4 matching tvSort1 to tvSort4; showDigUI reads it to decide which row
     * to highlight.
     */
    var position = 1

    var onItemClick: OnItemClick? = null


    override fun getImplLayoutId(): Int {
        return R.layout.dialog_contract_circulation_sort
    }

    override fun onCreate() {
        super.onCreate()

        findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            dismiss()
        }

        // Descending options (1 and 3) finish with the down icon on sortView, ascending ones (2
        // and 4) with the up icon.
        findViewById<TextView>(R.id.tvSort1).setOnClickListener {
            position = 1

            showDigUI(true)

            // The sheet is already dismissing when the listener runs, because showDigUI(true) was
            // called just before.
            onItemClick?.onItem(position, "按已完成合同降序", "%7B%22orderCount%22%3A%22descend%22%7D")


            dismissUI()

        }
        findViewById<TextView>(R.id.tvSort2).setOnClickListener {
            position = 2

            showDigUI(true)

            onItemClick?.onItem(position, "按已完成合同升序", "%7B%22orderCount%22%3A%22ascend%22%7D")

            showUI()

        }
        findViewById<TextView>(R.id.tvSort3).setOnClickListener {
            position = 3

            showDigUI(true)

            onItemClick?.onItem(position, "按进行中合同降序", "%7B%22noOrderCount%22%3A%22descend%22%7D")


            dismissUI()

        }
        findViewById<TextView>(R.id.tvSort4).setOnClickListener {
            position = 4

            showDigUI(true)

            onItemClick?.onItem(position, "按进行中合同升序", "%7B%22noOrderCount%22%3A%22ascend%22%7D")


            showUI()

        }

        // Highlights the preset position without closing, so the sheet opens showing the current
        // choice.
        showDigUI(false)

    }


    /**
     * Resets all four labels to the default color and then highlights the row for position; a
     * value outside 1 to 4 leaves no row highlighted. Passing true also closes the sheet.
     */
    private fun showDigUI(isDismiss: Boolean) {
        findViewById<TextView>(R.id.tvSort1).setTextColor(ContextCompat.getColor(context, R.color.txt_color_6))
        findViewById<TextView>(R.id.tvSort2).setTextColor(ContextCompat.getColor(context, R.color.txt_color_6))
        findViewById<TextView>(R.id.tvSort3).setTextColor(ContextCompat.getColor(context, R.color.txt_color_6))
        findViewById<TextView>(R.id.tvSort4).setTextColor(ContextCompat.getColor(context, R.color.txt_color_6))

        when (position) {
            1 -> {
                findViewById<TextView>(R.id.tvSort1).setTextColor(ContextCompat.getColor(context, R.color.select_contract_color_select))
            }
            2 -> {
                findViewById<TextView>(R.id.tvSort2).setTextColor(ContextCompat.getColor(context, R.color.select_contract_color_select))
            }
            3 -> {
                findViewById<TextView>(R.id.tvSort3).setTextColor(ContextCompat.getColor(context, R.color.select_contract_color_select))
            }
            4 -> {
                findViewById<TextView>(R.id.tvSort4).setTextColor(ContextCompat.getColor(context, R.color.select_contract_color_select))
            }
        }

        if (isDismiss) {
            dismiss()
        }

    }


    // 展开UI
    private fun showUI() {
        // The WithIntrinsicBounds variant sizes the drawable from its own dimensions, so no
        // setBounds call is needed.
        val drawable = resources.getDrawable(R.mipmap.icon_model_change_up)
        sortView?.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
    }


    // 关闭UI
    private fun dismissUI() {
        val drawable = resources.getDrawable(R.mipmap.icon_model_change_down)
        sortView?.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
    }


    /**
     * Receives the chosen index, its display title and its encoded sort value.
     */
    interface OnItemClick {
        fun onItem(position: Int, title: String, sort: String)
    }

}
