package com.velveno.base.bean

/**
 * The version check's answer: forceUpdate 1 forces the update, 2 offers it, 0 means none.
 */
data class CheckVersionBean(
    var forceUpdate: Int,
    var version: String,
    var updateContent: String?
)
