/*
 * Request-body block that sets the Authorization header from activity.getVariable() and attaches
 * the given JSON string as the body.
 */
package com.velveno.home.visit.meeting.fragment.operation

import com.velveno.home.net.BodyPutRequest

/**
 * 接口body内容
 */
class MeetingBodyBlock(private val activity: AddMeetingActivity, private val json: String) :
    (BodyPutRequest) -> Unit {
    override fun invoke(request: BodyPutRequest) {
        request.addHeader("Authorization", activity.getVariable())
        request.json(json)
    }
}
