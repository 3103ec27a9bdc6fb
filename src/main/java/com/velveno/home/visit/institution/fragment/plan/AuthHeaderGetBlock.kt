/*
 * Setup block adding the activity's variable as the Authorization header of a GET request.
 */
package com.velveno.home.visit.institution.fragment.plan

import com.drake.net.request.UrlRequest

internal class AuthHeaderGetBlock(
    private val activity: AddNewPlanActivity,
) : (UrlRequest) -> Unit {
    override fun invoke(get: UrlRequest) {
        get.addHeader("Authorization", activity.variable)
    }
}
