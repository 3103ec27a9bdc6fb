/*
 * Holds one mutable row of four counts, tagged with a nullable day string and a month number.
 */
package com.velveno.contract.bean

data class Line(
    var applyCount: Int,
    var arrivalCount: Int,
    var backCount: Int,
    var day: String?,
    var invoiceCount: Int,
    var mon: Int,
)
