/*
 * Wraps TgsVisitDetail items with a status code, success flag and an untyped msg.
 */
package com.velveno.date

import com.velveno.date.vo.TgsVisitDetail

data class ResultVisitSkuList (
    var code: Int,
    var data: List<TgsVisitDetail>,
    var msg: Any,
    var success: Boolean
)
