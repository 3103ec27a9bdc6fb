/*
 * Adds an Authorization header to each request, read from the activity's variable when invoked.
 */
package com.velveno.home.visit.institution.fragment.visit

import com.drake.net.request.UrlRequest

class AuthorizationHeaderBlock(private val activity: AddNewVisitActivity) : (UrlRequest) -> Unit {

    override fun invoke(request: UrlRequest) {
        request.addHeader("Authorization", activity.variable)
    }
}
