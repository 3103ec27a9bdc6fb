/*
 * Holds one visit row pairing a SKU and manufacturer with a competitor SKU and manufacturer, each
 * by id and name.
 */
package com.velveno.base.bean

/**
 * Counts are kept as strings, and createTime is the only nullable field.
 */
data class VisitCompetitorInfoChildBean(
    var lastCount: String,
    var skuId: Int,
    var sku: String,
    var mfrsId: Int,
    var mfrsName: String,
    var visitId: Int,
    var competitorSkuId: Int,
    var competitorSku: String,
    var createTime: String?,
    var number: String,
    var warehousingNumber: String,
    var retrievalNumber: String,
    var competitorMfrsId: Int,
    var competitorMfrsName: String
)
