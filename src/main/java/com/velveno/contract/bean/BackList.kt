/*
 * Holds one back entry: a read-only nullable date and a reassignable number.
 */
package com.velveno.contract.bean

data class BackList(
        val backDate: String?,
        var backNo: String?
)
