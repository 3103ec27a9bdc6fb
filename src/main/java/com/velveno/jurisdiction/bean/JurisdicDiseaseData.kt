/*
 * Disease statistics holding a count with date and frequency strings.
 */
package com.velveno.jurisdiction.bean

data class JurisdicDiseaseData(
    var count: Int,
    var date: String?,
    var frequency: String?
)
