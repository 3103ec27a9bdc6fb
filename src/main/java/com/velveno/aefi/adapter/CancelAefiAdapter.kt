/*
 * Binds each AEFIItemBean into a fragment_aefi_item row through BaseQuickAdapter, filling the sku
 * and clinic name with the tv_cancel view always hidden.
 */
package com.velveno.aefi.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.velveno.aefi.R
import com.velveno.base.bean.AEFIItemBean

class CancelAefiAdapter : BaseQuickAdapter<AEFIItemBean,BaseViewHolder>(R.layout.fragment_aefi_item){
    override fun convert(holder: BaseViewHolder, item: AEFIItemBean) {
        holder.setGone(R.id.tv_cancel,true)
        holder.setText(R.id.tv_sku_name,item.sku)
        holder.setText(R.id.tvsku_area,item.clinicName)
    }
}
