package com.velveno.base.bean

/**  @PackageName: com.velveno.base.bean.
 */
data class ResultTaskBeanList(
    var code: Int?,
    var current: Int?,
    var data: List<ResultTaskListBeanData>?,
    var msg: String?,
    var pageSize: Int?,
    var total: Int?
)
