/*
 * Wraps PccBeanData items with a code, message and success flag.
 */
package com.velveno.base.bean

data class PccBean(
    var code: Int,
    var data: List<PccBeanData>,
    var msg: String,
    var success: Boolean
)
