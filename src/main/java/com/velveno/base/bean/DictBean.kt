/*
 * Holds a dictionary value paired with the label a wheel displays.
 */
package com.velveno.base.bean

import com.velveno.base.view.IWheelEntity

data class DictBean(
    var dictValue: Int,
    var dictLabel: String
) : IWheelEntity {
    /**
     * The wheel shows only the label, never the numeric value.
     */
    override fun getWheelText(): String = dictLabel
}
