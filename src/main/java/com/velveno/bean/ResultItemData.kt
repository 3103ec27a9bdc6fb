/*
 * Pairs a nullable count with a nullable name.
 */
package com.velveno.bean

data class ResultItemData(
    var count: Int?,
    var name: String?
)
