/*
 * Holds a status code, a message, paging counts and a non-null list of DetailsListData rows.
 */
package com.velveno.task.bean

data class DetailsListBean(
    var code: Int?,
    var current: Any?,
    var data: ArrayList<DetailsListData>,
    var msg: String?,
    var pageSize: Any?,
    var total: Int?
)
