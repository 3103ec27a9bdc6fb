/*
 * Response wrapper whose ResultPeopleData list and total may be null, with untyped nullable
 * current and pageSize values.
 */
package com.velveno.base.bean.visit

data class ResultPeople(
    var code: Int,
    var current: Any?,
    var data: List<ResultPeopleData>?,
    var msg: String,
    var pageSize: Any?,
    var total: Int?
)
