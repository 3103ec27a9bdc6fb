/*
 * Configures a UrlRequest by adding an Authorization header taken from activity.variable each time
 * it is invoked.
 */
package com.velveno.home.visit.institut

import com.drake.net.request.UrlRequest

class PeopleBodyLambda(private val activity: AddNewVisitActivity) : Function1<UrlRequest, Unit> {
    override fun invoke(requestRequest: UrlRequest) {
        requestRequest.addHeader("Authorization", activity.variable)
    }
}
