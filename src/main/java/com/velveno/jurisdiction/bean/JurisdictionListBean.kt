/*
 * Response wrapper carrying a code, a message, a success flag and the jurisdiction rows.
 */
package com.velveno.jurisdiction.bean

data class JurisdictionListBean(
    var code: Int?,
    var data: List<JurisdictionListData>?,
    var msg: String?,
    var success: Boolean?
)
