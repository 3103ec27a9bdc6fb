package com.velveno.base.bean

/**
 *    Desc： 商户拜访产品bean
 */
data class VisitOrderInfoChildBean(
        var skuId: Int,
        var sku: String,
        var mfrsId: Int,
        var visitId: Int,
        var mfrsName: String,
        var createTime: String?,
        var number: String
 )
