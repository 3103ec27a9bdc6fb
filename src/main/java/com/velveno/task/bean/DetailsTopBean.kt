/*
 * Holds a status code, a message, a success flag and a non-null list of DetailsTopData.
 */
package com.velveno.task.bean

data class DetailsTopBean(
    var code: Int?,
    var data: ArrayList<DetailsTopData>,
    var msg: String?,
    var success: Boolean
)
