package com.velveno.base.bean

/**
 * A page of the AEFI list.
 */
data class ResultAEFIItem(
    var code: Int,
    var msg: String?,
    var data: List<AEFIItemBean>?
)
