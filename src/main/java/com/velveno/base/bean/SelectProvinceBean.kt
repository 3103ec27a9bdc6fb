/*
 * Wraps a status code, a message, a success flag and a SelectProvinceData list, all of which may
 * be null.
 */
package com.velveno.base.bean

data class SelectProvinceBean(
    var code: Int?,
    var `data`: List<SelectProvinceData>?,
    var msg: String?,
    var success: Boolean?
)
