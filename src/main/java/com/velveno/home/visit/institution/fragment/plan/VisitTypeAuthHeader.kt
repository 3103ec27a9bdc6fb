/*
 * Adds an Authorization header, taken from activity.variable, to the visit type request it
 * configures.
 */
package com.velveno.home.visit.institution.fragment.plan

import com.drake.net.request.UrlRequest

class VisitTypeAuthHeader(private val activity: AddNewPlanActivity) : Function1<UrlRequest, Unit> {
    override fun invoke(request: UrlRequest) {
        request.addHeader("Authorization", activity.variable)
    }
}
