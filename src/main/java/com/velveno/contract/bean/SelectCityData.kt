/*
 * One entry; filledCityData overwrites sortLetters; areaCode and subArr are untyped.
 */
package com.velveno.contract.bean

data class SelectCityData(
    var areaCode: Any?,
    var areaId: Int?,
    var name: String?,
    var subArr: Any?,
    var sortLetters: String
)
