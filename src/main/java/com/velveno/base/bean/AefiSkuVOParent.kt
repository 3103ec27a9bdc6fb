/*
 * Upper wheel level: one manufacturer with its SKUs.
 */
package com.velveno.base.bean

import com.velveno.base.view.IWheelEntity

// 上层数据
data class AefiSkuVOParent(
    var mfrsId: Long,// 厂家id
    var mfrsName: String,// 厂家名字
    var skuSpecsVO: ArrayList<AefiSkuVO>// sku
) : IWheelEntity {
    /**
     * Labelled by the manufacturer name.
     */
    override fun getWheelText(): String = mfrsName
}
