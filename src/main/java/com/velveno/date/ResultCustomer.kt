package com.velveno.date

/**
 * The customer list (/tgsAPI/customer/list); msg is read on failure.
 */
data class ResultCustomer(
    var code: Int,
    var data: List<ResultCustomerData>?,
    var msg: String,
    var success: Boolean?
)
