/*
 * Pairs a list of visit time entries with one success time string.
 */
package com.velveno.base.bean

data class VisitList1(
    var visitListTime: ArrayList<VisitListTime>,
    var successTime: String

)
