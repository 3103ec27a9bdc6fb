/*
 * Response envelope that pairs a code, message and success flag with an optional OrderData
 * payload.
 */
package com.velveno.contract.bean

data class OrderDataBean(
    var code: Int?,
    var `data`: OrderData?,
    var msg: String?,
    var success: Boolean
)
