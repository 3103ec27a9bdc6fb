/*
 * Bundles a status code, a nullable details payload, message text and a success flag.
 */
package com.velveno.base.bean.visit

data class ResultVisitEditDetails(

    /* 状态码 */
    var code: Int,

    /* 信息 */
    var data: ResultVisitEditDetailsData?,

    /* 返回信息 */
    var msg: String,

    /* 是否成功 */
    var success: Boolean

)
