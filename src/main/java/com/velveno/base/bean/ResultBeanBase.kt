package com.velveno.base.bean

/**
 * The envelope of a paged list: the rows in data, the count of all rows in total.
 */
data class ResultBeanBase<T>(
    var code: Int,
    var msg: String?,
    var data: T?,
    var total: Int
)
