package com.velveno.base.bean

/**
 * Each instance pairs one cdcName with one cdcId; nothing here checks that ids are unique.
 */
data class CdcVOList(
    var cdcName: String,
    var cdcId: Int
)
