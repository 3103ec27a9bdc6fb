/*
 * Bottom sheet offering six sort choices numbered 1 to 6. A tap stores the number in position,
 * recolours the rows so only that one is highlighted, and closes the sheet. It then reports the
 * number, a display title and a URL-encoded sort parameter through onItemClick. Last, the
 * caller-supplied sortView gets a down icon for odd choices and an up icon for even ones. onCreate
 * uses the same recolouring without closing, to mark whichever position was set before creation.
 */
package com.velveno.contract.dialog

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.lxj.xpopup.core.BottomPopupView
import com.velveno.contract.R

class ContractSortDialog(context: Context) : BottomPopupView(context) {

    /**
     * Selected row, 1 to 6, defaulting to the first. Set it through setPosition before the sheet
     * is created to preselect a row; a value outside 1..6 leaves every row unhighlighted.
     */
    var position = 1
    /**
     * Renamed for the JVM because the var's generated setter has the same signature.
     */
    @JvmName("positionValue") fun setPosition(value: Int) { position = value }
    /**
     * Caller's view whose leading icon reflects the last choice; null skips that step.
     */
    var sortView: TextView? = null

    interface OnItemClick {
        fun onItem(position: Int, title: String, sort: String)
    }

    var onItemClick: OnItemClick? = null
    @JvmName("onItemClickValue") fun setOnItemClick(value: OnItemClick?) { onItemClick = value }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_contract_sort
    }

    override fun onCreate() {
        super.onCreate()

        findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            dismiss()
        }

        // Order per tap: record position, recolour and dismiss, notify, then set sortView's icon.
        // Position must come first because showDigUI reads it.
        findViewById<TextView>(R.id.tvSort1).setOnClickListener {
            position = 1
            showDigUI()
            onItemClick?.onItem(position, "按总金额降序", "%7B%22totalAmount%22%3A%22descend%22%7D")
            // Odd positions get the down icon.
            dismissUI()
        }

        findViewById<TextView>(R.id.tvSort2).setOnClickListener {
            position = 2
            showDigUI()
            onItemClick?.onItem(position, "按总金额升序", "%7B%22totalAmount%22%3A%22ascend%22%7D")
            // Even positions get the up icon.
            showUI()
        }


        findViewById<TextView>(R.id.tvSort3).setOnClickListener {
            position = 3
            showDigUI()
            onItemClick?.onItem(position, "按数量降序", "%7B%22applyCount%22%3A%22descend%22%7D")
            dismissUI()
        }

        findViewById<TextView>(R.id.tvSort4).setOnClickListener {
            position = 4
            showDigUI()
            onItemClick?.onItem(position, "按数量升序", "%7B%22applyCount%22%3A%22ascend%22%7D")
            showUI()
        }


        findViewById<TextView>(R.id.tvSort5).setOnClickListener {
            position = 5
            showDigUI()
            onItemClick?.onItem(
                position,
                "按签订时间由近及远",
                "%7B%22contractDate%22%3A%22descend%22%7D"
            )
            dismissUI()
        }

        findViewById<TextView>(R.id.tvSort6).setOnClickListener {
            position = 6
            showDigUI()
            onItemClick?.onItem(
                position,
                "按签订时间由远及近",
                "%7B%22contractDate%22%3A%22ascend%22%7D"
            )
            showUI()
        }


        // At creation only mark the stored position; false keeps the sheet open.
        showDigUI(false)
    }

    /**
     * Resets all six rows to the normal colour, then colours only the row matching position. For
     * example, position 4 leaves tvSort4 alone in the selected colour. It dismisses unless
     * isDismiss is false.
     */
    private fun showDigUI(isDismiss: Boolean = true) {
        findViewById<TextView>(R.id.tvSort1).setTextColor(
            ContextCompat.getColor(
                context,
                R.color.txt_color_6
            )
        )
        findViewById<TextView>(R.id.tvSort2).setTextColor(
            ContextCompat.getColor(
                context,
                R.color.txt_color_6
            )
        )
        findViewById<TextView>(R.id.tvSort3).setTextColor(
            ContextCompat.getColor(
                context,
                R.color.txt_color_6
            )
        )
        findViewById<TextView>(R.id.tvSort4).setTextColor(
            ContextCompat.getColor(
                context,
                R.color.txt_color_6
            )
        )
        findViewById<TextView>(R.id.tvSort5).setTextColor(
            ContextCompat.getColor(
                context,
                R.color.txt_color_6
            )
        )
        findViewById<TextView>(R.id.tvSort6).setTextColor(
            ContextCompat.getColor(
                context,
                R.color.txt_color_6
            )
        )


        when (position) {
            1 -> {
                findViewById<TextView>(R.id.tvSort1).setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.select_contract_color_select
                    )
                )
            }
            2 -> {
                findViewById<TextView>(R.id.tvSort2).setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.select_contract_color_select
                    )
                )
            }
            3 -> {
                findViewById<TextView>(R.id.tvSort3).setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.select_contract_color_select
                    )
                )
            }
            4 -> {
                findViewById<TextView>(R.id.tvSort4).setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.select_contract_color_select
                    )
                )
            }
            5 -> {
                findViewById<TextView>(R.id.tvSort5).setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.select_contract_color_select
                    )
                )
            }
            6 -> {
                findViewById<TextView>(R.id.tvSort6).setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.select_contract_color_select
                    )
                )
            }
        }
        if (isDismiss)
            dismiss()
    }

    private fun showUI() {
        val drable = resources.getDrawable(
            R.mipmap.icon_model_change_up
        )
        // The intrinsic-bounds variant sizes the icon from the drawable itself, so no setBounds
        // call is needed; the icon sits on the left side.
        sortView?.setCompoundDrawablesWithIntrinsicBounds(drable, null, null, null)
    }

    private fun dismissUI() {
        val drable = resources.getDrawable(
            R.mipmap.icon_model_change_down
        )
        // Same placement as showUI, with the down icon.
        sortView?.setCompoundDrawablesWithIntrinsicBounds(drable, null, null, null)
    }
}
