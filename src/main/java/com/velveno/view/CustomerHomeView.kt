package com.velveno.view

import com.velveno.base.bean.CistomerPeople
import com.velveno.base.view.BaseView

/**
 * 客户列表
 */
interface  CustomerHomeView :BaseView<ArrayList<CistomerPeople>> {

}
