/*
 * Holds one page of task results with status, message, paging values and total.
 */
package com.velveno.date

data class ResultTaskList(
    var code: Int?,
    var current: Int?,
    var data: List<ResultTaskListData>?,
    var msg: String?,
    var pageSize: Int?,
    var total: Int?
)
