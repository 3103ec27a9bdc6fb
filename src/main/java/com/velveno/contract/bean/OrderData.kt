/*
 * Combines four overall counts, paging fields and two optional lists: lineList holds Line rows and
 * statistics holds Statistic entries, while pageSize may also be null.
 */
package com.velveno.contract.bean

import java.util.ArrayList

data class OrderData(
    var applyCount: Int,
    var arrivalCount: Int,
    var backCount: Int,
    var current: Int,
    var invoiceCount: Int,
    var lineList: ArrayList<Line>?,
    var pageSize: Int?,
    var statistics: ArrayList<Statistic>?,
    var total: Int
)
