/*
 * Request callback that adds an Authorization header taken from the activity's variable.
 */
package com.velveno.home.visit.institution.fragment.visit

import com.drake.net.request.UrlRequest

internal class SkuBodyAuthHeaderBlock(private val activity: EditNewVisitActivity) :
    (UrlRequest) -> Unit {
    override fun invoke(request: UrlRequest) {
        // The value is read on each request, not stored.
        request.addHeader("Authorization",activity.variable)
    }
}
