/*
 * Adds the adapter's stored token as the Authorization header on a body request.
 */
package com.velveno.home.tasknew.adapter

import com.drake.net.request.BodyRequest

internal class TaskIngNewAdapterAefiBody(private val adapter: TaskIngNewAdapter) : Function1<BodyRequest, Unit> {
    override fun invoke(request: BodyRequest) {
        request.addHeader("Authorization", adapter.variable)
    }

}
