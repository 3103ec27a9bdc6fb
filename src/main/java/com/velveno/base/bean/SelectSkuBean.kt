/*
 * Groups a code, message and success flag with a nullable list of SelectSkuData entries.
 */
package com.velveno.base.bean

data class SelectSkuBean(
    var code: Int?,
    var data: List<SelectSkuData>?,
    var msg: String?,
    var success: Boolean?
)
