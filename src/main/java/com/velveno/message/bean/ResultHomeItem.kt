/*
 * Response envelope carrying a code, message, success flag and ResultHomeItemData list.
 */
package com.velveno.message.bean

data class ResultHomeItem(
    var code: Int?,
    var data: List<ResultHomeItemData>,
    var msg: String,
    var success: Boolean
)
