/*
 * Holds a response code, message, success flag and a nullable ResultEductionData payload.
 */
package com.velveno.date

data class ResultEductionDetails(
    var code: Int,
    var data: ResultEductionData?,
    var msg: String,
    var success: Boolean
)
