/*
 * Holds one area entry; filledProvinceData sets sortLetters to an A-Z letter or "#".
 */
package com.velveno.base.bean

data class SelectProvinceData(
    var areaCode: Any?,
    var areaId: Int?,
    var name: String?,
    var subArr: Any?,
    var sortLetters: String,
)
