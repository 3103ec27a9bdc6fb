/*
 * Plain holder for a person's name, id, sort letters and region names.
 */
package com.velveno.base.bean

data class CistomerPeople(
    var name: String, var id: Long,
    var sortLetters: String,
    var provinceName: String, var cityName: String, var countyName: String
)
