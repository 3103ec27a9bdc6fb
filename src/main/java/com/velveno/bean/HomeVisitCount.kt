package com.velveno.bean

/**
 * 描述 ：走访统计
 */
data class HomeVisitCount(
    var code: Int?,
    var data:HomeVisitCountData,
    var msg: String?,
    var success: Boolean
)
