/*
 * Paged response holding code, msg, total, nullable paging fields and education entries.
 */
package com.velveno.date

data class ResultEducationList(
    var code: Int,
    var current: Int?,
    var data: List<ResultEducationListData>,
    var msg: String,
    var pageSize: Int?,
    var total: Int
)
