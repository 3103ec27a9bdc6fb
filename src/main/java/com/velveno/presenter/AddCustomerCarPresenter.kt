/*
 * Declares loading a customer car by id and submitting its details.
 */
package com.velveno.presenter

interface AddCustomerCarPresenter {

    fun getCustomerCarData(id:Long)

    fun postCustomerCarData(
        paiHao: String,
        type: String,
        bz: String,
        customerId: Long,
        id: Long?
    )

}
