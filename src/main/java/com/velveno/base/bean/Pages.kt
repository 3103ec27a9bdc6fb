/*
 * Pairs a records payload of any type with paging counters and sort keys.
 */
package com.velveno.base.bean

import java.util.ArrayList

data class Pages<T>(
    var current: Int,
    var pages: Int,
    var orders: ArrayList<String>,
    var records: T,
    var searchCount: Boolean,
    var size: Int,
    var total: Int
)
