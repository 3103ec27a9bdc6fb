package com.velveno.contract.bean

/**
 * 生产厂商
 */

data class SelectMfrsBean(
    var code: Int?,
    var data: List<SelectMfrsData>?,
    var msg: String?,
    var success: Boolean?
)
