package com.velveno.census.bean

/**
 * 访视管理-人员获取
 */
data class ResultCensusPeople(
    var code: Int,
    var `data`: List<ResultCensusPeopleData>,
    var msg: String,
    var success: Boolean
)
