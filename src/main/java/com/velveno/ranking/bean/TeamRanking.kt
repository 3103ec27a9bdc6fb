/*
 * Holds one ranking record as a mutable Kotlin data class, with no logic of its own beyond the
 * equality, hashing, copy and text form Kotlin generates from all constructor properties.
 */
package com.velveno.ranking.bean

/**
 * Only type is non-nullable, so it must be given on construction; the many Any? properties accept
 * values of any kind, and rate and total are kept as text.
 */
data class TeamRanking(
    var backId: Any?,
    var cdcId: Int?,
    var cdcIds: Any?,
    var cdcName: String?,
    var cityId: Any?,
    var cityIds: Any?,
    var companyId: Any?,
    var countyIds: Any?,
    var endWeek: Any?,
    var mfrsIds: Any?,
    var order: Any?,
    var orderId: Any?,
    var orderNo: Any?,
    var provinceIds: Any?,
    var rate: String?,
    var selectId: Any?,
    var skuIds: Any?,
    var sortType: Any?,
    var startWeek: Any?,
    var teamRankings: Any?,
    var total: String?,
    var type: Int,
    var unit: String?,
    var vaccineSkuId: Int?,
    var vaccineSkuName: Any?,
    var year: Any?
)
