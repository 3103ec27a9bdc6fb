/*
 * A named body block that sets the given JSON and an Authorization header from adapter.variable on
 * a BodyPutRequest.
 */
package com.velveno.home.tasknew.adapter

import com.velveno.home.net.BodyPutRequest

internal class ItemViewVData3Body(
    private val json: String,
    private val adapter: TaskIngNewAdapter
) : Function1<BodyPutRequest, Unit> {
    override fun invoke(request: BodyPutRequest) {
        request.json(json)
        request.addHeader("Authorization", adapter.variable)
    }
}
