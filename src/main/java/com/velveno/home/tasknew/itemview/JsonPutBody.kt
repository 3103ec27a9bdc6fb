/*
 * Adds a fixed JSON body and the view's Authorization header to a BodyPutRequest, for use as a
 * request block.
 */
package com.velveno.home.tasknew.itemview

import com.velveno.home.net.BodyPutRequest

internal class JsonPutBody(
    private val json: String,
    private val view: TaskIngNewView
) : (BodyPutRequest) -> Unit {
    override fun invoke(p1: BodyPutRequest) {
        p1.json(json)
        p1.addHeader("Authorization", view.variable);
    }
}
