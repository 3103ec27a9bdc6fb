package com.velveno.task.bean

import com.velveno.base.view.IWheelEntity

/**
 * One year the tasks can be viewed for, e.g. "2024"; the year picker shows the value.
 */
data class YearListData(var value: String) : IWheelEntity {
    override fun getWheelText(): String = value
}
