/*
 * Wraps a Data payload with a code, message and success flag; every field is nullable.
 */
package com.velveno.ranking.bean

data class RankListBean(
        var code: Int?,
        var data: Data?,
        var msg: String?,
        var success: Boolean?
)
