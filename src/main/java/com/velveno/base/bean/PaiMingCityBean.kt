/*
 * Pairs an integer area id with a display name.
 */
package com.velveno.base.bean

data class PaiMingCityBean(
    var areaId: Int,
    var name: String
)
