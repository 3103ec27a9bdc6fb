/*
 * Supplies the request block that adds the activity's variable value as the Authorization header.
 */
package com.velveno.home.visit.institution.fragment.visit

import com.drake.net.request.UrlRequest

internal class PeopleBodyBlock(
    private val activity: EditNewVisitActivity
) : Function1<UrlRequest, Unit> {

    override fun invoke(request: UrlRequest) {
        request.addHeader("Authorization", activity.variable)
    }

}
