/*
 * Adds the activity's variable as the Authorization header on dictionary-type requests from
 * loadTypeList.
 */
package com.velveno.census

import com.drake.net.request.UrlRequest

class TypeListRequestConfig(
    private val activity: VisitManageActivity
) : (UrlRequest) -> Unit {
    override fun invoke(request: UrlRequest) {
        request.addHeader("Authorization", activity.variable)
    }
}
