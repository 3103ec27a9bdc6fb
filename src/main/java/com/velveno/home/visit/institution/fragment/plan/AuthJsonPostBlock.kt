/*
 * Setup block for a POST that sets Authorization from the activity's variable, then attaches the
 * given JSON body.
 */
package com.velveno.home.visit.institution.fragment.plan

import com.velveno.home.net.BodyPostRequest

internal class AuthJsonPostBlock (
    private val activity: AddNewPlanActivity,

    private val json: String
) : (BodyPostRequest) -> Unit {
    override fun invoke(post: BodyPostRequest) {
        post.addHeader("Authorization", activity.variable)
        post.json(json)
    }
}
