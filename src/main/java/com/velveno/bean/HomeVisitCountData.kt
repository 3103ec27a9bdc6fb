/*
 * Carries the plan, task and visit counts as non-null integers.
 */
package com.velveno.bean

data class HomeVisitCountData(
    var planCount:Int,
    var taskCount:Int,
    var visitCount:Int
)
