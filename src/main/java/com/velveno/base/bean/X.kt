/*
 * Pairs a numeric node id with its name as an immutable data class.
 */
package com.velveno.base.bean

data class X(
    val nodeId: Int,
    val nodeName: String
)
