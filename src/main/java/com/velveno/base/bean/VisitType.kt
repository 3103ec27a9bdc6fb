package com.velveno.base.bean

/**
 *  拜访详情中的拜访状态列表
 */
data class VisitType(
    var visitState: Int,
    var visitTypeName: String
)
