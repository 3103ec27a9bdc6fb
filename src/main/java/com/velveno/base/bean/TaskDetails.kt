/*
 * Groups a task's SKU, period, unit and completion counts with its list of TaskVO.
 */
package com.velveno.base.bean

import java.util.ArrayList

data class TaskDetails(
    var completeNumber: Int,
    var number: Int,
    var completionRatio: String?,
    var cityId: Int,
    var skuName: String,
    var month:String,
    var year:String,
    var unit:String,
    var taskVO:ArrayList<TaskVO>
)
