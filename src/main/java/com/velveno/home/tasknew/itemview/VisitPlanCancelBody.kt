/*
 * Request block that sets an already serialised JSON string as the body and view.variable as the
 * Authorization header.
 */
package com.velveno.home.tasknew.itemview

import com.velveno.home.net.BodyPutRequest

internal class VisitPlanCancelBody(private val json: String, private val view: TaskIngNewView) :
    kotlin.Function1<BodyPutRequest, kotlin.Unit> {

        override fun invoke(request: BodyPutRequest) {
            request.json(json)
            request.addHeader("Authorization", view.variable)
        }

}
