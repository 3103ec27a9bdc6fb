/*
 * Pairs a count string with a list of extension areas.
 */
package com.velveno.base.bean

data class MeProduceAdressBean(
    val count: String,
    val tgsExtensionAreas: List<TgsExtensionArea>
)
