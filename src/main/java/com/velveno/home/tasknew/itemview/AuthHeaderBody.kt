/*
 * Request initializer that puts the view's stored token into the Authorization header of a body
 * request.
 */
package com.velveno.home.tasknew.itemview

import com.drake.net.request.BodyRequest

internal class AuthHeaderBody(val view: TaskIngNewView) : (BodyRequest) -> Unit {
    override fun invoke(request: BodyRequest) {
        with(view) {
            request.addHeader("Authorization", variable)
        }
    }
}
