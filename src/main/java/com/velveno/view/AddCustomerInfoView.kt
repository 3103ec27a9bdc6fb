/*
 * View contract for customer info, receiving a list of province/city/county areas.
 */
package com.velveno.view

import com.velveno.base.bean.CustomerDTO
import com.velveno.base.bean.ProvinceCityCountyBean
import com.velveno.base.bean.SaveBean
import com.velveno.base.view.BaseView

/**
 * 添加客户信息
 */
interface AddCustomerInfoView : BaseView<ArrayList<ProvinceCityCountyBean>> {

    /**
     * Receives the save result, which may be null.
     */
    fun saveData(t: SaveBean?)


    /**
     * 刷新页面
     */
    fun refreshData(data:CustomerDTO)
}
