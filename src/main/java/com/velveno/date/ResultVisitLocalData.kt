/*
 * Mutable holder of province, city and county ids and names, plus cityCountName.
 */
package com.velveno.date

data class ResultVisitLocalData (
    var cityCountName: String,
    var cityId: Int,
    var cityName: String,
    var countyId: Int,
    var countyName: String,
    var provinceId: Int,
    var provinceName: String
)
