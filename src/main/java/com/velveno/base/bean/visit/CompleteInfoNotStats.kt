/*
 * Holds visit completion figures; every property is nullable and reassignable, and most are typed
 * Any?.
 */
package com.velveno.base.bean.visit

data class CompleteInfoNotStats(
    var cdcStatisticalList: List<Any?>?,
    var currentNum: Int?,
    var currentYearNum: Int?,
    var nickName: Any?,
    var signAddress: String?,
    var state: Any?,
    var userId: Any?,
    var visitId: Any?,
    var visitSuccessTime: Any?
)
