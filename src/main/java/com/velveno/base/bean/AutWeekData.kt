package com.velveno.base.bean

/**
 * The ranking periods (weeks) of a year.
 */
data class AutWeekData(
    var code: Int,
    var msg: String?,
    var data: List<AutWeekBean>?
)
