/*
 * Holds one team ranking record in a mutable data class; every property is nullable, so any of
 * them may be absent.
 */
package com.velveno.ranking.bean

/**
 * Fields typed Any? accept values of any type, so callers must check and cast them before use.
 */
data class TeamRankingX(
    var backId: Int?,
    var cdcId: Any?,
    var cdcIds: Any?,
    var cdcName: Any?,
    var cityId: Any?,
    var cityIds: Any?,
    var companyId: Any?,
    var countyIds: Any?,
    var endWeek: Any?,
    var mfrsIds: Any?,
    var order: Any?,
    var orderId: Int?,
    var orderNo: String?,
    var provinceIds: Any?,
    var rate: Any?,
    var selectId: Any?,
    var skuIds: Any?,
    var sortType: Any?,
    var startWeek: Any?,
    var teamRankings: Any?,
    var total: String?,
    var type: Any?,
    var unit: String?,
    var vaccineSkuId: Int?,
    var vaccineSkuName: String?,
    var year: Any?
)
