/*
 * Pairs a nullable vaccine name with a nullable SKU name.
 */
package com.velveno.date

data class ResultVisitSkuData (
    var vaccineName: String?,
    var skuName: String?
)
