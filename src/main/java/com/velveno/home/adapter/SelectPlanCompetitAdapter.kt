/*
 * Lists visit detail items by vaccine name and highlights those whose skuId matches an entry in
 * selectList. The list holds ResultSkuVData while the rows hold TgsVisitDetail, so the two types
 * are linked only through skuId.
 */
package com.velveno.home.adapter

import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.velveno.base.R.id.tvContent
import com.velveno.date.ResultSkuVData
import com.velveno.date.vo.TgsVisitDetail
import com.velveno.home.R

/**
 * 销售拜访选择竞品
 */
class SelectPlanCompetitAdapter :
    BaseQuickAdapter<TgsVisitDetail, BaseViewHolder>(R.layout.item_view_select_enterprise) {
    var selectList: ArrayList<ResultSkuVData>? = null
    @JvmName("selectListValue") fun setSelectList(value: ArrayList<ResultSkuVData>?) { selectList = value }
    override fun convert(helper: BaseViewHolder, item: TgsVisitDetail) {
        // tvContent here is the id imported from the base module's R, not this module's.
        val textView = helper.getView<TextView>(tvContent)
        helper.setVisible(R.id.ivSelect, false)
        textView.text =item.vaccineName
        // The dark default color is applied before the selection check so a reused holder starts
        // out unselected.
        textView.setTextColor(
            ContextCompat.getColor(
                this.context,
                R.color.color_blackd9
            )
        )
        if(selectList!=null){
            for(cp in selectList!!){
                // A null selectList or no match leaves the icon invisible and the text dark; the
                // accent color here comes from this module's R.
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
