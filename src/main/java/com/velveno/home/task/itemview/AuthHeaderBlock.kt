/*
 * Sets each request's Authorization header to the given TaskIngView's variable value.
 */
package com.velveno.home.task.itemview

import com.drake.net.request.BodyRequest

internal class AuthHeaderBlock(
    private val taskIngView: TaskIngView
) : Function1<BodyRequest, Unit> {

    override fun invoke(request: BodyRequest) {
        request.addHeader("Authorization", taskIngView.variable)
    }
}
