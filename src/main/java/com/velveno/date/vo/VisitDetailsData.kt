package com.velveno.date.vo

/**
 * desc   : 约访-查看约访
 */
data class VisitDetailsData(
    var skuId: Int?,
)
