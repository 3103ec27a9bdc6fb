/*
 * Response wrapper holding a status code, message and success flag, plus a nullable
 * ResultUserInfoData payload.
 */
package com.velveno.date

data class ResultUserInfo(
    var code: Int,
    var data: ResultUserInfoData?,
    var msg: String,
    var success: Boolean
)
