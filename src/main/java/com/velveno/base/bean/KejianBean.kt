/*
 * Immutable data holder; picName is declared Any, so it accepts any value and readers must cast
 * it.
 */
package com.velveno.base.bean

data class KejianBean(
    val createBy: String,
    val createTime: String,
    val delFlag: String,
    val fileSize: String,
    val name: String,
    val oldName: String,
    val orgType: String,
    val picFilepath: String,
    val picId: Int,
    val picName: Any,
    val type: Int,
    val updateBy: String,
    val updateTime: String
)
