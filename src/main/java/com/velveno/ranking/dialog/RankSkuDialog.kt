/*
 * Shows a drop-down SKU filter with an all-SKU row and a row that opens a nested SKU picker. Picks
 * are reported through RankAreaDialog's OnItemClick interface, with position 0 for all SKUs and 1
 * for a picked set, and this popup closes after either. skuIds is read in onCreate to decide which
 * row looks active. onShow and onDismiss restyle the external label in lldialog as open or closed.
 */
package com.velveno.ranking.dialog

import android.content.Context
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.ConvertUtils
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.impl.PartShadowPopupView
import com.velveno.ranking.R

class RankSkuDialog(context: Context) : PartShadowPopupView(context) {
    /**
     * Shared by reference with the nested picker; when it is non-empty, onCreate makes the SKU row
     * the active one.
     */
    var skuIds = ArrayList<String>()
    /**
     * Label outside this popup; while it is null, showUI and dismissUI do nothing.
     */
    var lldialog: TextView? = null


    //    对外暴露的接口回调
    var onItemClick: RankAreaDialog.OnItemClick? = null

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_sku_rank
    }

    override fun onCreate() {
        super.onCreate()

        findViewById<TextView>(R.id.tvAll).setOnClickListener {
            // Position 0 with an empty list means no SKU filter.
            onItemClick?.onItem(0, ArrayList<String>(), "全部SKU")
            dismiss()
        }

//        选择SKU
        findViewById<TextView>(R.id.tvSku).setOnClickListener {
            RankSkuSelectDialog(context).apply {
                this.skuIds = this@RankSkuDialog.skuIds
                this.onItemSelectClick = object : RankSkuSelectDialog.OnItemSelectClick {
                    override fun onItem( list: ArrayList<String>, title: String) {
                        // The picker's callback carries no position, so 1 is supplied here; unlike
                        // the area dialog, the tvSku label is not relabelled before closing.
                        this@RankSkuDialog.onItemClick?.onItem(1, list, title)
                        this@RankSkuDialog.dismiss()
                    }
                }
            }.run {
                // Built without the autoFocusEditText(false) call that the area pickers use.
                XPopup.Builder(this@RankSkuDialog.context)
                    .asCustom(this)
                    .show()
            }
        }


        findViewById<TextView>(R.id.tvSku).text = "选择SKU"
        findViewById<TextView>(R.id.tvSku).setTextColor(ContextCompat.getColor(context, R.color.txt_color_6))
        findViewById<TextView>(R.id.tvAll).setTextColor(ContextCompat.getColor(context, R.color.colorAccent))
        // Five stored ids, for example, give "选择SKU（已选 5 SKU）" in the accent colour and grey out
        // tvAll.
        if (!skuIds.isEmpty()) {
            findViewById<TextView>(R.id.tvSku).text = "选择SKU（已选 ${skuIds.size} SKU）"
            findViewById<TextView>(R.id.tvSku).setTextColor(ContextCompat.getColor(context, R.color.colorAccent))
            findViewById<TextView>(R.id.tvAll).setTextColor(ContextCompat.getColor(context, R.color.txt_color_6))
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
        var drawable = resources.getDrawable(R.drawable.shape_bg_select_dialog_select)
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight())
        lldialog?.background = drawable
        lldialog?.setTextColor(ContextCompat.getColor(context, R.color.select_contract_color_select))
        drawable = resources.getDrawable(R.mipmap.icon_model_up)
        // Bounds must be set first because setCompoundDrawables uses them as given;
        // ConvertUtils.dp2px turns 16dp into pixels.
        drawable.setBounds(0, 0, ConvertUtils.dp2px(16f), ConvertUtils.dp2px(16f))
        lldialog?.setCompoundDrawables(null, null, drawable, null)
    }

    private fun dismissUI() {
        //删除高亮
        var drawable = resources.getDrawable(R.drawable.shape_bg_select_dialog)
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight())
        lldialog?.background = drawable
        lldialog?.setTextColor(ContextCompat.getColor(context, R.color.select_contract_color))
        drawable = resources.getDrawable(R.mipmap.icon_model_down)
        drawable.setBounds(0, 0, ConvertUtils.dp2px(16f), ConvertUtils.dp2px(16f))
        // Puts the down arrow back in the right-hand slot, matching the closed state.
        lldialog?.setCompoundDrawables(null, null, drawable, null)
    }


}
