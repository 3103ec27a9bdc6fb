/*
 * Pairs a status code, message and success flag with a non-null list of ResultSkuVData.
 */
package com.velveno.date

data class ResultSkuVBean(
    var code: Int?,    var data: List<ResultSkuVData>,
    var msg: String,
    var success: Boolean
)
