/*
 * Wraps a response code, message, success flag and a list of organisation entries.
 */
package com.velveno.base.bean.visit

data class ResultVisitJMList(
    var code: Int,
    var data: MutableList<ResultVisitJMData>,
    var msg: String,
    var success: Boolean
)
