/*
 * Visit-details response envelope; data may be null, but code may not.
 */
package com.velveno.base.bean.visit

data class ResultVisitDetails(
    var code: Int,
    var data: ResultVisitDetailsData?,
    var msg: String,
    var success: Boolean
)
