package com.velveno.base.bean

//组织
data class OrgListBean(
    val cdcId: Int,
    val cdcName: String,
    val clinicId: Int,
    val name: String
)
