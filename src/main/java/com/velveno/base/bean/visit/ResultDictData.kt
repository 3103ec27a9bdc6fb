/*
 * Pairs dictLabel with an Int dictValue; as an IWheelEntity it exposes only dictLabel as its text.
 */
package com.velveno.base.bean.visit

import com.velveno.base.view.IWheelEntity

data class ResultDictData(var dictLabel: String, var dictValue: Int) : IWheelEntity {
    override fun getWheelText(): String {
        return dictLabel;
    }

}
