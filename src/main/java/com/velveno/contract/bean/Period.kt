/*
 * Pairs a period day with its id and makes periods sortable by periodDay.
 */
package com.velveno.contract.bean

data class Period(
    var periodDay: Int,
    var periodDayId: Int
) : Comparable<Period> {
    override fun compareTo(other: Period): Int {
        // Subtracting this day from the other's gives descending order: for this=3 and other=5 the
        // result is 2, so 3 sorts after 5.
        return other.periodDay-periodDay
    }
}
