/*
 * Wraps a nullable list of ResultHomeItemData entries with the code, msg and success fields.
 */
package com.velveno.bean

 data class ResultHomeItem(
    var code: Int?,
    var data: List<ResultHomeItemData>?,
    var msg: String,
    var success: Boolean
)
