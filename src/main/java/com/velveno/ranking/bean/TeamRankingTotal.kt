/*
 * Holds a total, a vaccine SKU id and a number; init overwrites the empty or zero defaults with
 * the constructor arguments.
 */
package com.velveno.ranking.bean

class TeamRankingTotal(total: String, vaccineSkuId: String, number: Int) {
    var total = ""

    var vaccineSkuId = ""

    var number = 0

    init {
        this.total =  total

        this.vaccineSkuId = vaccineSkuId

        this.number = number
    }
}
