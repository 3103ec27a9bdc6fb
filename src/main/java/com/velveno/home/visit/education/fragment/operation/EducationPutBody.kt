/*
 * Fills a put request with the given JSON body and an Authorization header, whose value is taken
 * from the activity's getVariable().
 */
package com.velveno.home.visit.education.fragment.operation

import com.velveno.home.net.BodyPutRequest

internal class EducationPutBody(
    private val json: String,
    private val activity: AddEducationActivity
) : (BodyPutRequest) -> Unit {

    override fun invoke(putRequest: BodyPutRequest) {
        putRequest.json(json)
        putRequest.addHeader("Authorization", activity.getVariable())
    }
}
