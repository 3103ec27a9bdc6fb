/*
 * Pairs a visit id with a new plan date string, both mutable after construction.
 */
package com.velveno.date.vo

class PutUpdateVisitPlanDateVo(visitId: Int, planDate: String) {
    var visitId = visitId
    var planDate: String = planDate
}
