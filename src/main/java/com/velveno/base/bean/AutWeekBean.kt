/*
 * Holds one week entry with start and end labels; wheel pickers show only week.
 */
package com.velveno.base.bean

data class AutWeekBean(
    var startWeek: String,
    var week: String,
    var endWeek: String
) : com.velveno.base.view.IWheelEntity {
    override fun getWheelText(): String = week
}
