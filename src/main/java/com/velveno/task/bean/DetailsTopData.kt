/*
 * Holds one record's values as a mutable data class, so equality, hashing and copy compare every
 * constructor property.
 */
package com.velveno.task.bean

/**
 * Only completedAmount, number, sort and unit cannot be null; Any? fields accept any type.
 */
data class DetailsTopData(
    var beginTime: Any?,
    var cdcId: Any?,
    var cdcName: Any?,
    var completedAmount: Int,
    var completedRatio: String?,
    var createBy: Any?,
    var createTime: Any?,
    var delFlag: Any?,
    var endTime: Any?,
    var filter: Any?,
    var number: Int,
    var params: Params?,
    var remark: Any?,
    var searchValue: Any?,
    var skuId: Any?,
    var skuName: Any?,
    var sort: Int,
    var updateBy: Any?,
    var updateTime: Any?,
    var unit: String
)
