/*
 * Groups two KejianBean lists with one list of Picture entries.
 */
package com.velveno.base.bean

data class MeProduceDetailsBean(
    val kejian: List<KejianBean>,
    val picture: List<Picture>,
    val shuomignshu: List<KejianBean>
)
