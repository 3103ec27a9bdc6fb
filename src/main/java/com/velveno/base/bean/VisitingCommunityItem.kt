package com.velveno.base.bean

/**
 * 采血点（拜访社区的⼩区名称，区分）
 */
data class VisitingCommunityItem(
    var name: String,
    var id: Long,
    var clinicId: Long,
    var cdcId: Long,
    var cdcName: String
)
