/*
 * Shows a drop-down SKU filter with an all row and a row that opens JurisdicSkuSelectDialog for
 * picking specific SKUs. A pick in the child is forwarded unchanged to onItemClick, and this popup
 * then dismisses. The all row reports an empty list. onCreate reads skuIds, which must be set
 * before the popup is built, to show how many SKUs are already chosen. While open, the optional
 * view anchor is styled as active and reset on dismiss.
 */
package com.velveno.jurisdiction.dialog

import android.content.Context
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.ConvertUtils
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.impl.PartShadowPopupView
import com.velveno.jurisdiction.R

/**
 * 选择SKU弹窗
 */
class JurisdicSkuDialog(context: Context) : PartShadowPopupView(context) {

    /**
     * Previously chosen SKU ids, passed by reference to the child picker and counted for the tvSku
     * label. Nothing here writes the child's result back into it.
     */
    var skuIds = arrayListOf<String>()
    @JvmName("skuIdsValue") fun setSkuIds(value: ArrayList<String>) { skuIds = value }

    override fun getImplLayoutId(): Int = R.layout.dialog_jurisdic_sku

    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.tvAll).setOnClickListener {
            // Unlike the area popup's callback there is no position argument; an empty list with
            // 全部SKU signals the all choice.
            onItemClick?.onClick(arrayListOf(), "全部SKU")
            dismiss()
        }
        findViewById<TextView>(R.id.tvSku).setOnClickListener {
            // Each tap creates a fresh picker seeded with the current skuIds.
            val jurisdicSkuSelectDialog = JurisdicSkuSelectDialog(context)
            jurisdicSkuSelectDialog.setSkuIds(skuIds)
            jurisdicSkuSelectDialog.setOnItemClick(object :
                JurisdicSkuSelectDialog.OnItemClick {
                override fun onClick(list: ArrayList<String>, title: String) {
                    onItemClick?.onClick(list, title)
                    dismiss()
                }
            })
            XPopup.Builder(context)
                .autoFocusEditText(false)
                .asCustom(
                    jurisdicSkuSelectDialog
                )
                .show()
        }

        // The default state comes first and is overridden below: a plain tvSku label in
        // txt_color_6, with tvAll highlighted.
        findViewById<TextView>(R.id.tvSku).text = "选择SKU"
        findViewById<TextView>(R.id.tvSku).setTextColor(
            ContextCompat.getColor(
                context,
                R.color.txt_color_6
            )
        )
        findViewById<TextView>(R.id.tvAll).setTextColor(
            ContextCompat.getColor(
                context,
                R.color.colorAccent
            )
        )

        // A non-empty skuIds highlights tvSku with its count and greys tvAll; for example, five
        // ids give 选择SKU（已选 5 SKU）. This label uses full-width brackets, unlike the area popup.
        if (skuIds.isNotEmpty()) {
            findViewById<TextView>(R.id.tvSku).text = "选择SKU（已选 ${skuIds.size} SKU）"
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

    /**
     * Anchor restyled by showUI and dismissUI; when it is null, all styling is skipped.
     */
    var view: TextView? = null
    @JvmName("viewValue") fun setView(value: TextView?) { view = value }

    /**
     * Switches the anchor to the selected background, colour and up arrow when XPopup shows the
     * popup.
     */
    override fun onShow() {
        super.onShow()
        showUI()
    }

    /**
     * Restores the anchor after any dismiss, including those that follow a pick.
     */
    override fun onDismiss() {
        super.onDismiss()
        dismissUI()
    }

    private fun showUI() {
        val shapeBg =
            resources.getDrawable(R.drawable.shape_bg_select_dialog_select)
        shapeBg.setBounds(
            0,
            0,
            shapeBg.minimumWidth,
            shapeBg.minimumHeight
        )
        view?.background = shapeBg
        view?.setTextColor(
            ContextCompat.getColor(
                context,
                R.color.select_contract_color_select
            )
        )

        val up =
            resources.getDrawable(R.mipmap.icon_model_up)
        // Explicit 16dp bounds are needed because setCompoundDrawables uses the drawable's bounds
        // as they are.
        up.setBounds(
            0, 0, ConvertUtils.dp2px(16f), ConvertUtils.dp2px(16f)
        )
        //四个参数：左上右下
        view?.setCompoundDrawables(null, null, up, null)
    }

    /**
     * Same steps as showUI, with the unselected background, colour and down arrow.
     */
    private fun dismissUI() {
        val shapeBg =
            resources.getDrawable(R.drawable.shape_bg_select_dialog)
        shapeBg.setBounds(
            0,
            0,
            shapeBg.minimumWidth,
            shapeBg.minimumHeight
        )
        view?.background = shapeBg
        view?.setTextColor(
            ContextCompat.getColor(
                context,
                R.color.select_contract_color
            )
        )

        val down =
            resources.getDrawable(R.mipmap.icon_model_down)
        down.setBounds(
            0, 0, ConvertUtils.dp2px(16f), ConvertUtils.dp2px(16f)
        )
        //四个参数：左上右下
        view?.setCompoundDrawables(null, null, down, null)
    }

    var onItemClick: OnItemClick? = null
    @JvmName("onItemClickValue") fun setOnItemClick(value: OnItemClick?) { onItemClick = value }

    /**
     * list carries the chosen SKU ids and title the label; the all row sends 全部SKU with an empty
     * list.
     */
    interface OnItemClick {
        fun onClick(list: ArrayList<String>, title: String)
    }
}
