/*
 * Adds an Authorization header whose value is read from activity.variable on each call.
 */
package com.velveno.home.visit.institut

import com.drake.net.request.UrlRequest

class SkuAuthBlock(private val activity: EditNewVisitActivity) : (UrlRequest) -> Unit {
    override fun invoke(request: UrlRequest) {
        request.addHeader("Authorization", activity.variable)
    }
}
