/*
 * Wraps one optional visit payload with a status code, message and success flag.
 */
package com.velveno.date

data class ResultVisitLocal(
    var code:Int,
    var data: ResultVisitLocalData?,
    var msg:String,
    var success:Boolean
)
