/*
 * Binds each jurisdiction row: a thickened cdcName and two opened/total counts, one for SKUs and
 * one for clinics. Each count is coloured by how far opening has gone.
 */
package com.velveno.jurisdiction.adapter

import android.graphics.Paint
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.velveno.jurisdiction.R
import com.velveno.jurisdiction.bean.JurisdictionListData

class JurisdictionAdapter : BaseQuickAdapter<JurisdictionListData, BaseViewHolder>(R.layout.item_jurisdic)  {
    override fun convert(holder: BaseViewHolder, item: JurisdictionListData) {

        val tvCdcName = holder.getView<TextView>(R.id.cdcName)
        // A null cdcName shows as empty text rather than "null".
        tvCdcName!!.text = "" + (item.cdcName ?: "")
        // Filling and stroking at 0.7 width makes the text look bolder without changing the
        // typeface.
        tvCdcName.paint.style = Paint.Style.FILL_AND_STROKE;
        tvCdcName.paint.strokeWidth = 0.7F;

        // The four counts are force-unwrapped, so a null count from the server throws
        // NullPointerException here.
        var openSkuNumber = item.openSkuNumber!!
        var skuNumber = item.skuNumber!!
        var openClinicNumber = item.openClinicNumber!!
        var clinicNumber = item.clinicNumber!!
        holder.setText(R.id.tvBic1, "" + openSkuNumber + "/" + skuNumber)
        holder.setText(R.id.tvBic2, "" + openClinicNumber + "/" + clinicNumber)

        // The zero check comes first, so 0/0 gets bi_3, 5/5 gets bi_1, and 3/5 gets bi_2.
        if (openSkuNumber == 0) {
            holder.setTextColor(R.id.tvBic1,ContextCompat.getColor(context,R.color.bi_3))
        } else if (openSkuNumber == skuNumber) {
            holder.setTextColor(R.id.tvBic1,ContextCompat.getColor(context,R.color.bi_1))
        } else {
            holder.setTextColor(R.id.tvBic1,ContextCompat.getColor(context,R.color.bi_2))
        }

        if (openClinicNumber == 0) {
            holder.setTextColor(R.id.tvBic2,ContextCompat.getColor(context,R.color.bi_3))
        } else if (openClinicNumber == clinicNumber) {
            holder.setTextColor(R.id.tvBic2,ContextCompat.getColor(context,R.color.bi_1))
        } else {
            holder.setTextColor(R.id.tvBic2,ContextCompat.getColor(context,R.color.bi_2))
        }
    }
}
