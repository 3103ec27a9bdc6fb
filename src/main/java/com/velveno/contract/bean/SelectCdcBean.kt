package com.velveno.contract.bean

/**
 * 疾控机构数据
 */

data class SelectCdcBean(
    var code: Int?,
    var data: List<SelectCdcData>?,
    var msg: String?,
    var success: Boolean?
)
