/*
 * Adds an Authorization header whose value comes from the activity's getVariable to a URL request.
 */
package com.velveno.home.visit.institut

import com.drake.net.request.UrlRequest

class SkuMengzAuthHeaderBlock(private val activity: AddNewVisitActivity) : (UrlRequest) -> Unit {
	override fun invoke(request: UrlRequest) {
        request.addHeader("Authorization", activity.getVariable())
    }
}
