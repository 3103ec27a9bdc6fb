/*
 * Holds an Int isOpen alongside a nullable skuId and vaccine name.
 */
package com.velveno.date

data class ResultVisitSkuOrgData (
    var isOpen: Int,
    var skuId: Int?,
    var vaccineName: String?
)
