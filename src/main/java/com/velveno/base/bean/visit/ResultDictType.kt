/*
 * Response wrapper pairing a status code, message and success flag with a list of ResultDictData
 * entries.
 */
package com.velveno.base.bean.visit

data class ResultDictType(
    var code: Int,
    var data: List<ResultDictData>,
    var msg: String,
    var success: Boolean
)
