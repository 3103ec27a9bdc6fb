/*
 * Holds one page of visit records plus status code, message and totals.
 */
package com.velveno.date

data class ResultVisitList(
    var code:Int,
    var current:Any,
    var data: List<ResultVisitListData>?,
    var msg:String,
    var pageSize:Int,
    var total:Int
)
