/*
 * Adds the activity's variable as the Authorization header to each people-list request.
 */
package com.velveno.census

import com.drake.net.request.UrlRequest

class PeopleListRequestConfig(
    private val activity: VisitManageActivity
) : (UrlRequest) -> Unit {
    override fun invoke(request: UrlRequest) {
        request.addHeader("Authorization", activity.variable)
    }
}
