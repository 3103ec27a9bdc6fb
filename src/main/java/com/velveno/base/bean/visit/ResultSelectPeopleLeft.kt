/*
 * Pairs a name with an integer type and shows the name as its wheel picker text.
 */
package com.velveno.base.bean.visit

import com.velveno.base.view.IWheelEntity

data class ResultSelectPeopleLeft(val name: String,val type: Int) : IWheelEntity {
    override fun getWheelText(): String? {
        return this.name
    }
}
