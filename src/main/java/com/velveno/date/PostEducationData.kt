/*
 * Pairs a nullable education ID with a required remark string.
 */
package com.velveno.date

data class PostEducationData(
    var educationId: Int?,
    var remark: String
)
