/*
 * Shows a vaccine name per row and switches between the tvkai and tvwei labels according to
 * isOpen.
 */
package com.velveno.jurisdiction.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.velveno.jurisdiction.R
import com.velveno.jurisdiction.bean.TgsJurisdictionClinicSkuOpenVo

class OutpatientTab1Adapter : BaseQuickAdapter<TgsJurisdictionClinicSkuOpenVo, BaseViewHolder>(R.layout.item_outpatient_tab1_sku){

    override fun convert(holder: BaseViewHolder, item: TgsJurisdictionClinicSkuOpenVo) {
        holder.setText(R.id.name,item.vaccineName)

        // Only 1 shows tvkai; 0 and every other value show tvwei instead.
        when(item.isOpen){
            0 ->{ //未开
                holder.setGone(R.id.tvkai, true)
                holder.setGone(R.id.tvwei, false)
            }
            1 ->{ //已开
                holder.setGone(R.id.tvkai, false)
                holder.setGone(R.id.tvwei, true)
            }
            else ->{
                holder.setGone(R.id.tvkai, true)
                holder.setGone(R.id.tvwei, false)
            }
        }
    }

}
