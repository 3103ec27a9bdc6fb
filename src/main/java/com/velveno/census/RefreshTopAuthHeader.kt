/*
 * Supplies a request callback that adds an Authorization header from the activity's getVariable().
 */
package com.velveno.census

import com.drake.net.request.UrlRequest

class RefreshTopAuthHeader(private val activity: VisitManageActivity) : (UrlRequest) -> Unit {
    override fun invoke(request: UrlRequest) {
        request.addHeader("Authorization",activity.getVariable())
    }
}
