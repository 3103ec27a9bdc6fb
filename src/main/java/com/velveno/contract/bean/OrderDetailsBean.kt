/*
 * Has the same envelope shape as OrderDataBean, except that success is nullable and the payload is
 * OrderDetailsData.
 */
package com.velveno.contract.bean

data class OrderDetailsBean(
    var code: Int?,
    var data: OrderDetailsData?,
    var msg: String?,
    var success: Boolean?
)
