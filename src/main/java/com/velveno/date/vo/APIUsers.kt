/*
 * Plain data holder pairing a nullable integer id with a required string.
 */
package com.velveno.date.vo

data class APIUsers(
        var tgsUserId:Int?,
        var publicityDirector:String
)
