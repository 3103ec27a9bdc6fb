package com.velveno.contract.bean

/**
 * 地区数据
 */
data class SelectCityBean(
    var code: Int?,
    var data: List<SelectCityData>?,
    var msg: String?,
    var success: Boolean?
)
