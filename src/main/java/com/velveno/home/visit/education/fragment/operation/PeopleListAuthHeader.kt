/*
 * Gives EditEducationActivity a request block that sets the Authorization header to variable.
 */
package com.velveno.home.visit.education.fragment.operation

import com.drake.net.request.UrlRequest

internal val EditEducationActivity.auth: (UrlRequest) -> Unit
    get() = { request: UrlRequest ->
        request.addHeader("Authorization", variable)
    }
