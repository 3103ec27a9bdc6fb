/*
 * Mutable holder of an organization's id, name and type plus six integer counts; only orgName may
 * be null.
 */
package com.velveno.contract.bean

data class Statistic(
    var applyCount: Int,
    var arrivalCount: Int,
    var backCount: Int,
    var invoiceCount: Int,
    var noOrderCount: Int,
    var orderCount: Int,
    var orgId: Int,
    var orgName: String?,
    var orgType: Int
)
