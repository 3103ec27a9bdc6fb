/*
 * Groups a list of OrderStatistics rows under one vaccine SKU name and id.
 */
package com.velveno.base.bean

import java.util.ArrayList

data class OrderStatisticsNew(
    var vaccineSkuName: String,
    var vaccineSkuId: Long,
    var tgsOrderStatistics: ArrayList<OrderStatistics>
)
