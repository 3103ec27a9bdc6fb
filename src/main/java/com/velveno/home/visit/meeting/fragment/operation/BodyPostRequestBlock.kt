/*
 * Adds the activity's Authorization value as a header and sets the given JSON as the request body.
 */
package com.velveno.home.visit.meeting.fragment.operation

import com.velveno.home.net.BodyPostRequest

class BodyPostRequestBlock(private val activity: AddMeetingActivity,private val json:String) : (BodyPostRequest) -> Unit {

    override fun invoke(request: BodyPostRequest) {
        request.addHeader("Authorization",activity.getVariable())
        request.json(json)
    }
}
