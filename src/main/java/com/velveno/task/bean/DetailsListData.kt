/*
 * One row of DetailsListBean.data, holding counts, a ratio, a unit and loosely typed Any? fields.
 */
package com.velveno.task.bean

data class DetailsListData(
    var beginTime: Any?,
    var cdcId: Int?,
    var cdcName: String?,
    var completedAmount: Int,
    var completedRatio: String,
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
    var sort: Any?,
    var updateBy: Any?,
    var updateTime: Any?,
    var unit: String
)
