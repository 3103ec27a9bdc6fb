/*
 * Groups arrival, back and invoice dates with their creators and timestamps, period fields, state
 * and unit, plus a nested list of back entries.
 */
package com.velveno.contract.bean

/**
 * Only invoiceNo, backState and periodDay are non-null; fields typed Any? accept any value.
 */
data class Flow(
    var arrivalCreateBy: Any?,
    var arrivalCreateTime: Any?,
    var arrivalDate: String?,
    var arrivalUpdateTime: Any?,
    var backCreateBy: Any?,
    var backCreateTime: Any?,
    var backDate: String?,
    var backId: Any?,
    var backUpdateTime: Any?,
    var invoiceCreateBy: String?,
    var invoiceCreateTime: String?,
    var invoiceDate: String?,  //发票日期
    var invoiceId: Int?,
    var invoiceNo: Int,
    var backState: Int,
    var backList: MutableList<BackList>?,
    var invoiceUpdateTime: Any?,
    var periodDate: String?,
    var periodDay: Int,
    var periodDays: String?,
    var state: Int?,
    var unit: String?  //单位
)
