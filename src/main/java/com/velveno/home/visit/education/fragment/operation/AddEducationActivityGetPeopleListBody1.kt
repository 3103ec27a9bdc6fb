/*
 * Request configurator that adds the activity's Authorization header to a UrlRequest.
 */
package com.velveno.home.visit.education.fragment.operation

import com.drake.net.request.UrlRequest

class AddEducationActivityGetPeopleListBody1(
    val activity: AddEducationActivity
) : (UrlRequest) -> Unit{
    override fun invoke(request: UrlRequest) {
        request.addHeader("Authorization", activity.getVariable())
    }
}
