/*
 * One manufacturer SKU entry that a wheel displays by SKU.
 */
package com.velveno.base.bean

import com.velveno.base.view.IWheelEntity

data class AefiSkuVO(
    var mfrsId: Long,// 厂家id
    var mfrsName: String,// 厂家简称
    var skuId: Long,// 产品id
    var sku: String,// sku
    var specs: String,// 规格
    var commonName: String  // 通用名
) : IWheelEntity {
    /**
     * The label leaves out the specs and common name.
     */
    override fun getWheelText(): String = sku
}
