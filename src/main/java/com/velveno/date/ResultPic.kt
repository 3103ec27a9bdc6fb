/*
 * Holds a request result carrying one FileListVo; unlike the other result types, its code may be
 * null.
 */
package com.velveno.date

import com.velveno.date.vo.FileListVo

data class ResultPic(
    var code: Int?,
    var data: FileListVo,
    var msg: String,
    var success: Boolean
)
