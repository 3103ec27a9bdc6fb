/*
 * Holds one SKU record with audit and manufacturer fields, exposed to IWheelEntity users through
 * getWheelText.
 */
package com.velveno.base.bean

import com.velveno.base.view.IWheelEntity

data class MyCardBean(
    var createBy: String,
    var createTime: String,
    var updateBy: String,
    var updateTime: String,
    var delFlag: String,
    var skuId: Long,
    var sku: String, // skuName
    var mfrsId: String,
    var mfrsName: String, // 生厂商名称
    var unitName: String,
) : IWheelEntity {
    /**
     * Returns sku unchanged, so an empty sku gives empty wheel text.
     */
    override fun getWheelText(): String {
        return sku
    }
}
