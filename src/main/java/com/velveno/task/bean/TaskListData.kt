/*
 * Holds one task record for a SKU, with its completed amount, its completion ratio as text, and
 * its unit.
 */
package com.velveno.task.bean

/**
 * Only skuId, skuName and unit are non-null, so they must be given when an instance is built; the
 * other seventeen fields accept null.
 */
data class TaskListData(
    var beginTime: Any?,
    var cdcId: Any?,
    var cdcName: Any?,
    var completedAmount: Int?,
    var completedRatio: String?,
    var createBy: Any?,
    var createTime: Any?,
    var delFlag: Any?,
    var endTime: Any?,
    var filter: Any?,
    var number: Int?,
    var params: Params?,
    var remark: Any?,
    var searchValue: Any?,
    var skuId: Int,
    var skuName: String,
    var sort: Any?,
    var updateBy: Any?,
    var updateTime: Any?,
    var unit: String
)
