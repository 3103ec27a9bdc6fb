/*
 * Pairs a name with an id; wheel pickers display only cdcName.
 */
package com.velveno.base.bean

import com.velveno.base.view.IWheelEntity

data class CdcVOList(
    var cdcName: String,
    var cdcId: Int
) : IWheelEntity {
    override fun getWheelText(): String = cdcName
}
