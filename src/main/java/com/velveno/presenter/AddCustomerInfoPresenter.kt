/*
 * Declares one operation that takes a CustomerDTO to add customer information.
 */
package com.velveno.presenter

import com.velveno.base.bean.CustomerDTO

interface AddCustomerInfoPresenter {

    fun AddCustomerInfo(bean: CustomerDTO)

}
