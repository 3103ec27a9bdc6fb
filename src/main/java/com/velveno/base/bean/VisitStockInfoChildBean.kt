/*
 * Carries one stock record tied to a visit, SKU and manufacturer; counts are kept as strings and
 * only createTime may be null.
 */
package com.velveno.base.bean

data class VisitStockInfoChildBean(
        var lastCount: String,
        var skuId: Int,
        var sku: String,
        var mfrsId: Int,
        var mfrsName: String,
        var createTime: String?,
        var visitId: Int,
        var number: String,
        var warehousingNumber: String,
        var retrievalNumber: String
)
