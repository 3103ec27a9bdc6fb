/*
 * Configures a POST request by adding the activity's Authorization header and setting the given
 * JSON string as its body.
 */
package com.velveno.home.visit.education.fragment.operation

import com.velveno.home.net.BodyPostRequest

internal class AddEducationActivityInitView15Body(
    private val activity: AddEducationActivity,
    private val json: String
) : (BodyPostRequest) -> Unit{
    override fun invoke(body: BodyPostRequest) {
        body.addHeader("Authorization", activity.getVariable())
        body.json(json)
    }
}
