/*
 * Holds one picture record: file path, names, numeric id and audit fields, many typed Any.
 */
package com.velveno.base.bean

data class Picture(
    val createBy: Any,
    val createTime: Any,
    val delFlag: Any,
    val fileSize: Any,
    val name: String,
    val oldName: String,
    val orgType: String,
    val picFilepath: String,
    val picId: Int,
    val picName: Any,
    val type: Any,
    val updateBy: Any,
    val updateTime: Any
)
