/*
 * Response envelope carrying a mutable list of online-type entries; code may be null.
 */
package com.velveno.base.bean.visit

data class ResultTypeList(
    var code: Int?,
    var data: MutableList<ResultTypeListData>,
    var msg: String,
    var success: Boolean
)
