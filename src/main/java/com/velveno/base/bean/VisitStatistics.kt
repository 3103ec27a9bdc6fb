/*
 * Holds visit counts as Longs: auto, task and plain counts for clinic, cdc and other, plus
 * allVisit.
 */
package com.velveno.base.bean

data class VisitStatistics(
    var allVisit: Long,
    var clinicAutoVisit: Long,
    var cdcTaskVisit: Long,
    var otherVisit: Long,
    var clinicTaskVisit: Long,
    var clinicVisit: Long,
    var cdcVisit: Long,
    var cdcAutoVisit: Long,
    var otherAutoVisit: Long,
    var otherTaskVisit: Long
)
