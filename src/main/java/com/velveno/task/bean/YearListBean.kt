/*
 * Wraps a result code, message, success flag and a non-null list of YearListData entries.
 */
package com.velveno.task.bean

data class YearListBean(
    var code: Int?,
    var data: ArrayList<YearListData>,
    var msg: String?,
    var success: Boolean
)
