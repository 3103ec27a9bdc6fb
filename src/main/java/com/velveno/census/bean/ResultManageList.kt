package com.velveno.census.bean

/**
 * 访视管理-列表
 */
data class ResultManageList(
    var code: Int,
    var current: Any,
    var `data`: ArrayList<ResultManageListData>,
    var msg: String,
    var pageSize: Any?,
    var total: Int
)
