/*
 * Holds a ranking list and its total; either may be null.
 */
package com.velveno.ranking.bean

data class Data(
        var teamRankingList: List<TeamRanking>?,
        var teamRankingTotal: TeamRankingTotal?
)
