/*
 * Wraps a response: a code, message, success flag and MeSkuListData list.
 */
package com.velveno.date

data class MeSkuList(
    var code: Int,
    var data: List<MeSkuListData>,
    var msg: String,
    var success: Boolean
)
