/*
 * Child node shaped like its parent: counts, id, name and nested entries.
 */
package com.velveno.base.bean

data class TgsExtensionAreaChild(
    val allAreaCount: Int,
    val list: List<X>,
    val nodeCount: Int,
    val nodeId: Int,
    val nodeName: String
)
