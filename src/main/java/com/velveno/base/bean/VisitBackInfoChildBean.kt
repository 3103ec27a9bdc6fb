/*
 * Holds one SKU, its manufacturer, and a visit's back number and back time.
 */
package com.velveno.base.bean

data class VisitBackInfoChildBean(
    var skuId: Int,
    var sku: String,
    var mfrsId: Int,
    var mfrsName: String,
    var createTime: String?,
    var visitId: Int,
    var backNumber: String,
    var backTime: String
)
