package com.velveno.date.vo

/**
 * JSON body of PUT /tgsAPI/conference/cancel: the meeting and the reason it is cancelled.
 */
data class PutConferenceCancelVo(
    var conferenceId: Int?,
    var remark: String
)
