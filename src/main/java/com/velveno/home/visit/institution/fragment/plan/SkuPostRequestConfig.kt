/*
 * Serves as the init block for a body POST, adding the fragment's Authorization header and setting
 * the given JSON string as the body.
 */
package com.velveno.home.visit.institution.fragment.plan

import com.velveno.home.net.BodyPostRequest

internal class SkuPostRequestConfig(
    private val fragment: AddNewPlanFragment,
    private val json: String,
) : (BodyPostRequest) -> Unit {
    override fun invoke(request: BodyPostRequest) {
        request.apply {
            addHeader("Authorization", fragment.getVariable())
            json(json)
        }
    }
}
