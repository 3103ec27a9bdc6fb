/*
 * MRequestGet over Entity<ArrayList<CustomerPeopleInfo>>. The constructor forwards URL and handler
 * unchanged, and the class adds no members of its own.
 */
package com.velveno.base.request

import com.velveno.base.bean.CustomerPeopleInfo
import com.velveno.base.bean.Entity
import com.velveno.base.net.MRequestGet
import com.velveno.base.net.ResponseHandler

class GetCustomerHomePeopleRequest(url: String, handler: ResponseHandler<Entity<ArrayList<CustomerPeopleInfo>>>) : MRequestGet<Entity<ArrayList<CustomerPeopleInfo>>>(url, handler) {

}
