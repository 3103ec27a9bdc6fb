/*
 * Holds one visit sign-in record; its cdcStatisticalList holds further records of this same type,
 * so records can nest as a tree.
 */
package com.velveno.base.bean

import java.util.ArrayList

data class VisitSignStatistical(
    var visitId: Int,       //签到ID
    var visitSuccessTime: String,  //签到成功时间
    var state: Long,
    var signAddress :String,
    var currentYearNum: Long,
    var nickName: String,
    var userId: Int,
    var currentNum: Long,

    var cdcStatisticalList: ArrayList<VisitSignStatistical>
)
