/*
 * Wraps one nullable ResultItemData result with the code, msg and success fields.
 */
package com.velveno.bean

data class ResultItem(
    var code: Int?,
    var data: ResultItemData?,
    var msg: String,
    var success: Boolean,
)
