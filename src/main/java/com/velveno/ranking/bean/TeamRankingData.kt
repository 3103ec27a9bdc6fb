/*
 * Holds one team ranking result: its rank in order, the team list in teamRankings, and total with
 * unit as text, alongside many filter and lookup fields whose Any? type accepts values of any
 * kind.
 */
package com.velveno.ranking.bean

/**
 * Every property is a nullable var, so callers may leave any field null and change it later.
 */
data class TeamRankingData(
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
    var order: Int?,   //排名
    var orderId: Any?,
    var orderNo: Any?,
    var provinceIds: Any?,
    var rate: Any?,
    var selectId: Any?,
    var skuIds: Any?,
    var sortType: Any?,
    var startWeek: Any?,
    var teamRankings: MutableList<TeamRankingX>?,   //团队列表
    var total: String?,   //总数
    var type: Any?,
    var unit: String?,   //单位
    var vaccineSkuId: Any?,
    var vaccineSkuName: Any?,
    var year: Any?
)
