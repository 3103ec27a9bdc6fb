/*
 * Carries only a code, message and success flag, with no payload.
 */
package com.velveno.date

data class ResultEnty(
    var code: Int,
    var msg: String,
    var success: Boolean
)
