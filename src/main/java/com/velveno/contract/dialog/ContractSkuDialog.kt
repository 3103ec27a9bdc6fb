/*
 * Drop-down filter popup with three choices: all, a set of manufacturers, or a set of SKUs. It
 * reports the choice through onItemClick with a code of 0, 1 or 2 and then closes itself. The
 * lists mfrsIds and skuIds carry the current selection in. onCreate turns them into label text and
 * highlight colours, and hands them on to the nested picker popups. onShow and onDismiss restyle
 * the caller-supplied ll_sku_dialog view so it looks open while the popup is up and closed after.
 */
package com.velveno.contract.dialog

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.ConvertUtils
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.impl.PartShadowPopupView
import com.velveno.contract.R

class ContractSkuDialog(context: Context) : PartShadowPopupView(context) {

    /**
     * Current manufacturer selection. onCreate reads it for the label and passes it to
     * SelectEnterpriseDialog, so assign it before the popup is first shown.
     */
    var mfrsIds = ArrayList<String>()
    var skuIds = ArrayList<String>()

    /**
     * One callback serves all three choices: position is 0 for all (with an empty list), 1 for
     * manufacturers and 2 for SKUs, with list and title taken from the nested picker.
     */
    interface OnItemClick {
        fun onItem(position: Int, list: ArrayList<String>, title: String)
    }

    var onItemClick: OnItemClick? = null
    @JvmName("onItemClickValue") fun setOnItemClick(value: OnItemClick?) { onItemClick = value }
    /**
     * View held by the caller, outside this layout, that showUI and dismissUI restyle; while it is
     * null those steps do nothing.
     */
    var ll_sku_dialog: TextView? = null

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_select_contract_top_sku
    }

    override fun onCreate() {
        super.onCreate()

        findViewById<TextView>(R.id.tvAll).setOnClickListener {
            // The empty list signals that no filter applies.
            onItemClick?.onItem(0, ArrayList<String>(), "全部生产企业/SKU")
            dismiss()
        }

        findViewById<TextView>(R.id.tvProvince).setOnClickListener {
            // Opens a second popup; its result is forwarded with code 1 and this popup closes too,
            // so the caller sees a single selection event.
            XPopup.Builder(context)
                .asCustom(SelectEnterpriseDialog(context).apply {
                    this@apply.mfrsIds = this@ContractSkuDialog.mfrsIds
                    onItemSelectClick =
                        object : ContractProvinceDialog.OnItemSelectClick {
                            override fun onItem(list: ArrayList<String>, title: String) {
                                this@ContractSkuDialog.onItemClick?.onItem(1, list, title)
                                this@ContractSkuDialog.dismiss()
                            }
                        }
                }).show()
        }

        findViewById<TextView>(R.id.tvSku).setOnClickListener {
            // Same flow as the manufacturer picker, but forwarding with code 2.
            XPopup.Builder(context)
                .asCustom(SelectSkuDialog(context).apply {
                    this@apply.skuIds = this@ContractSkuDialog.skuIds
                    onItemSelectClick =
                        object : ContractProvinceDialog.OnItemSelectClick {
                            override fun onItem(list: ArrayList<String>, title: String) {
                                this@ContractSkuDialog.onItemClick?.onItem(2, list, title)
                                this@ContractSkuDialog.dismiss()
                            }
                        }
                }).show()
        }

        // Default state highlights the all option and shows plain picker labels; the blocks below
        // override it for any non-empty list.
        findViewById<TextView>(R.id.tvAll).setTextColor(
            ContextCompat.getColor(
                context,
                R.color.colorAccent
            )
        )

        findViewById<TextView>(R.id.tvProvince).text = "选择生产企业"
        findViewById<TextView>(R.id.tvProvince).setTextColor(
            ContextCompat.getColor(
                context,
                R.color.txt_color_6
            )
        )

        findViewById<TextView>(R.id.tvSku).text = "选择SKU"
        findViewById<TextView>(R.id.tvSku).setTextColor(
            ContextCompat.getColor(
                context,
                R.color.txt_color_6
            )
        )

        // A non-empty list gives the label a count, so three ids show 3, highlights it and
        // unhighlights all; if both lists are non-empty, both pickers end up highlighted.
        if (mfrsIds.isNotEmpty()) {
            findViewById<TextView>(R.id.tvProvince).text =
                "选择生产企业(已选 ${mfrsIds.size} 企业)"
            findViewById<TextView>(R.id.tvProvince).setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.colorAccent
                )
            )
            findViewById<TextView>(R.id.tvAll).setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.txt_color_6
                )
            )
        }

        if (skuIds.isNotEmpty()) {
            findViewById<TextView>(R.id.tvSku).text =
                "选择SKU(已选 ${skuIds.size} SKU)"
            findViewById<TextView>(R.id.tvSku).setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.colorAccent
                )
            )
            findViewById<TextView>(R.id.tvAll).setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.txt_color_6
                )
            )
        }
    }

    override fun onShow() {
        super.onShow()
        showUI()
    }

    override fun onDismiss() {
        super.onDismiss()

        dismissUI()
    }

    private fun showUI() {
        // Open state: selected background, selected text colour and the up arrow.
        val drawTop = resources.getDrawable(
            R.drawable.shape_bg_select_dialog_select
        )
        drawTop.setBounds(0, 0, drawTop.minimumWidth, drawTop.minimumHeight)
        ll_sku_dialog?.background = drawTop
        ll_sku_dialog?.setTextColor(
            ContextCompat.getColor(
                context,
                R.color.select_contract_color_select
            )
        )
        val collapseDraw: Drawable = resources.getDrawable(R.mipmap.icon_model_up)
        // setCompoundDrawables draws using the drawable's own bounds, so they are set to a 16dp
        // square in pixels; without bounds the icon would not show.
        collapseDraw.setBounds(
            0,
            0,
            ConvertUtils.dp2px(16F),
            ConvertUtils.dp2px(16F)
        )
        ll_sku_dialog?.setCompoundDrawables(null, null, collapseDraw, null)

    }

    private fun dismissUI() {
        // Mirror of showUI that restores the normal background, colour and down arrow.
        val drawTop = resources.getDrawable(
            R.drawable.shape_bg_select_dialog
        )
        drawTop.setBounds(0, 0, drawTop.minimumWidth, drawTop.minimumHeight)
        ll_sku_dialog?.background = drawTop
        ll_sku_dialog?.setTextColor(
            ContextCompat.getColor(
                context,
                R.color.select_contract_color
            )
        )
        val collapseDraw: Drawable = resources.getDrawable(R.mipmap.icon_model_down)
        collapseDraw.setBounds(
            0,
            0,
            ConvertUtils.dp2px(16F),
            ConvertUtils.dp2px(16F)
        )
        ll_sku_dialog?.setCompoundDrawables(null, null, collapseDraw, null)
    }
}
