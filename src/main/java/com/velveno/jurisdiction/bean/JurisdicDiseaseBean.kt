/*
 * Response wrapper carrying a code, a message, a success flag and disease data.
 */
package com.velveno.jurisdiction.bean

data class JurisdicDiseaseBean(
    var code: Int?,
    var data: JurisdicDiseaseData?,
    var msg: String?,
    var success: Boolean
)
