package com.velveno.base.bean

/**
 * 生日
 */
data class Birthday(
    var isGli: Boolean = true,
    var isMonth: Boolean = false,
    var year: Int?,
    var month: Int?,
    var day: Int?,
    var gliTime: String = "",
    var NliTime: String = "",
    var brithdayStr: String = ""
)
