/*
 * One online-type entry that supplies its name as wheel text.
 */
package com.velveno.base.bean.visit

import com.velveno.base.view.IWheelEntity

data class ResultTypeListData(
    var delFlag: Any?,
    var isOnline: Int,
    var name: String,
    var onlineTypeId: Int,
    var type: Int?
) : IWheelEntity {
    /**
     * Wheel text is name itself, with no formatting or fallback.
     */
    override fun getWheelText(): String {
        return name
    }
}
