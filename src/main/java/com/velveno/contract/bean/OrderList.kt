/*
 * Paged list response whose data list cannot be null, while current and pageSize are typed Any?
 * and can hold any value.
 */
package com.velveno.contract.bean

import java.util.ArrayList

data class OrderList(
    var code: Int?,
    var current: Any?,
    var `data`: ArrayList<OrderListData>,
    var msg: String?,
    var pageSize: Any?,
    var total: Int?
)
