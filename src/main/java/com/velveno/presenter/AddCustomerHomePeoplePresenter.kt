/*
 * Declares saving a customer family member's details, and fetching one member by its own id and
 * the customer's id.
 */
package com.velveno.presenter

interface AddCustomerHomePeoplePresenter {

    fun saveCustomerHomePeople(
        id: Long,
        customerId: Long,
        name: String,
        age: String,
        tel: String,
        work: String,
        aihao: String,
        status: Int,
        relation: Int,
        hun: Int
    )

    fun getCustomerHomePeople(
        id:    Long, customerId: Long
    )

}
