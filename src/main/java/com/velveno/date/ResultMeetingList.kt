/*
 * Wraps one page of meeting records with a status code, message and total.
 */
package com.velveno.date

data class ResultMeetingList (
    var code: Int?,
    var current: Any?,
    var data: List<ResultMeetingListData>?,
    var msg: String?,
    var pageSize: Any?,
    var total: Int?
)
