/*
 * Pairs a code, message and success flag with a list of nullable strings.
 */
package com.velveno.ranking.bean

data class YearBean(
    var code: Int?,
    var data: List<String?>?,
    var msg: String?,
    var success: Boolean?
)
