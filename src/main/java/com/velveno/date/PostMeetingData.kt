/*
 * Pairs a nullable conference ID with a required remark string.
 */
package com.velveno.date

data class PostMeetingData(
    var conferenceId: Int?,
    var remark: String
)
