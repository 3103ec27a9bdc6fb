/*
 * Named region holding partition beans that can be picked in a wheel.
 */
package com.velveno.base.bean

/**
 * 地区的统计Bean
 */
data class AreaStatBeanAll(
    var  // 地区名称
        name: String,
    var // 统计分区
        partition: ArrayList<AutWeekBean>
) : com.velveno.base.view.IWheelEntity {
    /**
     * The wheel shows the region name.
     */
    override fun getWheelText(): String = name
}
