/*
 * Holds a request result with a read-only List of ResultSkuListData entries; msg is typed Any.
 */
package com.velveno.date

data class ResultSkuList(
    var code: Int,
    var data: List<ResultSkuListData>,
    var msg: Any,
    var success: Boolean
)
