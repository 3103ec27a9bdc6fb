/*
 * Holds a response with status code, message, nullable data list and untyped paging fields.
 */
package com.velveno.base.bean.visit

data class ResultSelectPeople(
        var code: Int,
        var current: Any?,
        var data: List<ResultSelectPeopleData>?,
        var msg: String,
        var pageSize: Any?,
        var total: Int?
)
