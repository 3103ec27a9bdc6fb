/*
 * Pairs a mutable mfrsName string with an integer mfrsId.
 */
package com.velveno.base.bean

data class CompanyVOList(
        var mfrsName:String,
        var mfrsId:Int
)
