/*
 * Holds a calendar date as separate year, month and day numbers.
 */
package com.velveno.base.bean

data class DataBean (
    var year : Int,
    var month : Int,
    var day : Int
        )
