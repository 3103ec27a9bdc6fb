/*
 * Holds a response code, a PicBean list and an optional message.
 */
package com.velveno.base.bean

data class EntityPic(
    var code: Int,
    var data: List<PicBean>,
    var msg: String? = "服务器异常"
)
