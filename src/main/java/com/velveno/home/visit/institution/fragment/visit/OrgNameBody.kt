/*
 * Request-config function that adds activity.variable as the Authorization header to a UrlRequest.
 */
package com.velveno.home.visit.institution.fragment.visit

import com.drake.net.request.UrlRequest

internal class OrgNameBody(private val activity:AddNewVisitActivity):((UrlRequest)->Unit)
{
    override fun invoke(request: UrlRequest) {
        request.addHeader("Authorization",activity.variable)
    }
}
