/*
 * One named node, its area counts and its child area entries.
 */
package com.velveno.base.bean

data class TgsExtensionArea(
    val allAreaCount: Int,
    val list: List<TgsExtensionAreaChild>,
    val nodeCount: Int,
    val nodeId: Int,
    val nodeName: String
)
