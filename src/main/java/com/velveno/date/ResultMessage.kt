package com.velveno.date

/**
 * General response wrapper; data is nullable Any?, so callers must null-check and cast it.
 */
data class ResultMessage(
    var code: Int,  //存返回请求的状态码
    var data: Any?, //储存返回的数据
    var msg: String, //存储 成功或者失败
    var success: Boolean,  //存储 true false
)
