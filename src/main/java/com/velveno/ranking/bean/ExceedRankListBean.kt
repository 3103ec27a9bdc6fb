/*
 * Wraps an ExceedRankListData payload with a code, message and success flag, each nullable.
 */
package com.velveno.ranking.bean

data class ExceedRankListBean(
    var code: Int?,
    var `data`: ExceedRankListData?,
    var msg: String?,
    var success: Boolean?
)
