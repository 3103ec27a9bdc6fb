package com.velveno.view

import com.velveno.base.bean.CustomerPeopleInfo
import com.velveno.base.view.BaseView

/**
 * 添加客户成员
 */
interface AddCusPeoView : BaseView<CustomerPeopleInfo> {

    /**
     * 保存用户信息
     */
    fun savePeopleData()
}
