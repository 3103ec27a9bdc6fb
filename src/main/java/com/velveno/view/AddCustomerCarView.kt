/*
 * View contract for adding a customer car, receiving CustomerCar data.
 */
package com.velveno.view

import com.velveno.base.bean.CustomerCar
import com.velveno.base.view.BaseView

/**
 * 添加客户车辆
 */
interface AddCustomerCarView : BaseView<CustomerCar> {

    fun saveCarViewData(ids: Long?)
}
