/*
 * Lists SKU results by name. Rows whose skuId appears in selectList get a visible check icon and
 * the accent text color, and all other rows use the dark text color.
 */
package com.velveno.home.adapter

import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.velveno.date.ResultSkuVData
import com.velveno.home.R

class SelectCompetitAdapter :
    BaseQuickAdapter<ResultSkuVData, BaseViewHolder>(R.layout.item_view_select_enterprise) {
    var selectList: ArrayList<ResultSkuVData>? = null
    /**
     * The property already generates a JVM setter named setSelectList, so this explicit setter is
     * given a different JVM name to avoid a signature clash; Kotlin callers still call it as
     * setSelectList.
     */
    @JvmName("selectListValue") fun setSelectList(value: ArrayList<ResultSkuVData>?) { selectList = value }
    override fun convert(helper: BaseViewHolder, item: ResultSkuVData) {
        val textView = helper.getView<TextView>(R.id.tvContent)
        // Icon and color are reset on every bind because holders are reused, so a row that was
        // selected earlier does not keep its highlight.
        helper.setVisible(R.id.ivSelect, false)
        textView.text = item.skuName
        textView.setTextColor(
            ContextCompat.getColor(
                this.context,
                R.color.color_blackd9
            )
        )
        // A null selectList leaves every row unselected; duplicate entries just apply the same
        // highlight again.
        if(selectList!=null){
            for(cp in selectList!!){
                if(cp.skuId==item.skuId){
                    helper.setVisible(R.id.ivSelect, true)
                    textView.setTextColor(
                        ContextCompat.getColor(
                            this.context,
                            R.color.colorAccent
                        )
                    )
                }
            }
        }

    }

}
