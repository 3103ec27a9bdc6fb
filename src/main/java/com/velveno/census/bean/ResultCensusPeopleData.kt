/*
 * Holds one census people row: visit counts by status and a name, with itemType choosing the row
 * layout.
 */
package com.velveno.census.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

data class ResultCensusPeopleData(
    var cancelled: Int,
    var completed: Int,
    var incomplete: Int,
    var statisticalClassification: Int,
    var total: Int,
    var type: Int,
    var name: String,
    override var itemType: Int
): MultiItemEntity
