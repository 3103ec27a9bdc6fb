/*
 * Request block that adds an Authorization header holding the activity's variable value.
 */
package com.velveno.home.visit.institution.fragment.visit

import com.drake.net.request.UrlRequest

internal class FristDataSkuBody(private val activity: AddNewVisitActivity) : (UrlRequest) -> Unit {
    override fun invoke(request: UrlRequest) {
        request.addHeader("Authorization", activity.variable)
    }
}
