/*
 * Wraps a nullable list of ResultFileEnclosureData with code, nullable msg, total, and current and
 * pageSize typed as Any, which callers must cast.
 */
package com.velveno.date

data class ResultFileEnclosure(
    var code: Int,
    var current: Any,
    var data: List<ResultFileEnclosureData>?,
    var msg: String?,
    var pageSize: Any,
    var total: Int
)
