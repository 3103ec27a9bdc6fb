/*
 * Binds one vaccine row per item: its name plus exactly one of two status views, picked from the
 * isOpen flag.
 */
package com.velveno.jurisdiction.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.velveno.jurisdiction.R
import com.velveno.jurisdiction.bean.TgsJurisdictionCdcOpenVo

class DiseaseTab2Adapter :
    BaseQuickAdapter<TgsJurisdictionCdcOpenVo, BaseViewHolder>(R.layout.item_diseasse_tab2_sku) {
    override fun convert(holder: BaseViewHolder, item: TgsJurisdictionCdcOpenVo) {
        holder.setText(R.id.name,item.vaccineName)
        // setGone(id, true) hides a view, so only isOpen == 1 shows tvkai, while 0 and every other
        // value show tvwei instead.
        when(item.isOpen){
            0->{
                holder.setGone(R.id.tvkai,true)
                holder.setGone(R.id.tvwei,false)
            }
            1->{
                holder.setGone(R.id.tvkai,false)
                holder.setGone(R.id.tvwei,true)
            }
            else->{
                holder.setGone(R.id.tvkai,true)
                holder.setGone(R.id.tvwei,false)
            }
        }
    }
}
