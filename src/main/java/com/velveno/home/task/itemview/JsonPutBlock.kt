package com.velveno.home.task.itemview

import com.velveno.home.net.BodyPutRequest

// Sends the given JSON with the view's authorization header
internal class JsonPutBlock(private val json: String, private val view: TaskIngView) :
    (BodyPutRequest) -> Unit {
    /**
     * Reads view.variable when invoked, not when the block is built.
     */
    override fun invoke(p1: BodyPutRequest) {
        p1.json(json)
        p1.addHeader("Authorization", view.variable)
    }
}
