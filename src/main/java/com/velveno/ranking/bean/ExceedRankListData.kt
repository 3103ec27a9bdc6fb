/*
 * Same shape as Data, but its list holds TeamRankingData rather than TeamRanking.
 */
package com.velveno.ranking.bean

data class ExceedRankListData(
        var teamRankingList: List<TeamRankingData>?,
        var teamRankingTotal: TeamRankingTotal?
)
