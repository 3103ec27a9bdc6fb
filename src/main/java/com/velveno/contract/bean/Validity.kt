/*
 * Mutable holder for a validity record; every property is nullable, and those typed Any? accept a
 * value of any type.
 */
package com.velveno.contract.bean

data class Validity(
    var beginTime: Any?,
    var createBy: Any?,
    var createTime: Any?,
    var delFlag: Any?,
    var endTime: Any?,
    var filter: Any?,
    var invoiceCount: String?,
    var invoiceDetailsId: Int?,
    var invoiceId: Any?,
    var params: Params?,
    var productionBatch: String?,
    var remark: Any?,
    var searchValue: Any?,
    var state: Any?,
    var termValidity: String?,
    var unit: String?,
    var updateBy: String?,
    var updateTime: Any?,
    var validityCreateTime: String?,
    var validityUpdateTime: Any?
)
