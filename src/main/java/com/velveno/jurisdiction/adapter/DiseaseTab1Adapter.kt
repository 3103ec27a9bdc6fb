/*
 * Binds one clinic row per item: a stroke-thickened name, an open/total SKU count coloured by how
 * many are open, and a registration label worded and coloured from a 0/non-zero flag.
 */
package com.velveno.jurisdiction.adapter

import android.graphics.Paint
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.velveno.jurisdiction.R
import com.velveno.jurisdiction.bean.TgsJurisdictionCdcClinic

class DiseaseTab1Adapter :
    BaseQuickAdapter<TgsJurisdictionCdcClinic, BaseViewHolder>(R.layout.item_diseasse_tab1_outpatient) {
    override fun convert(holder: BaseViewHolder, item: TgsJurisdictionCdcClinic) {
        val tvTitle = holder.getView<TextView>(R.id.title)
        tvTitle.text = ""+item.name
        // Stroking the glyph outline at 0.7 pixels on top of the fill thickens the title without
        // changing its typeface.
        tvTitle.paint.style = Paint.Style.FILL_AND_STROKE
        tvTitle.paint.strokeWidth=0.7f
        val openSkuNumber = item.openSkuNumber
        val skuNumber = item.skuNumber
        holder.setText(R.id.tvBic1,"${openSkuNumber}/${skuNumber}")
        // Zero open is tested before all open, so 0/0 gets bi_3, 5/5 gets bi_1 and 3/5 falls
        // through to bi_2.
        when {
            openSkuNumber==0 -> {
                holder.setTextColor(R.id.tvBic1,ContextCompat.getColor(context,R.color.bi_3))
            }
            openSkuNumber==skuNumber -> {
                holder.setTextColor(R.id.tvBic1,ContextCompat.getColor(context,R.color.bi_1))
            }
            else->{
                holder.setTextColor(R.id.tvBic1,ContextCompat.getColor(context,R.color.bi_2))
            }
        }
        // Only 0 means unregistered; any other value gets the registered text in bi_1.
        if (item.isRegister==0){
            holder.setTextColor(R.id.tvisRegister,ContextCompat.getColor(context,R.color.bi_3))
            holder.setText(R.id.tvisRegister,"未注册")
        }else{
            holder.setTextColor(R.id.tvisRegister,ContextCompat.getColor(context,R.color.bi_1))
            holder.setText(R.id.tvisRegister,"已注册")
        }

    }
}
