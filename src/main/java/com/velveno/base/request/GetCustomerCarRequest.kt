/*
 * Types MRequestGet as Entity<CustomerCar?>, so the handler must accept an entity whose car value
 * may be null.
 */
package com.velveno.base.request

import com.velveno.base.bean.CustomerCar
import com.velveno.base.bean.Entity
import com.velveno.base.net.MRequestGet
import com.velveno.base.net.ResponseHandler

class GetCustomerCarRequest(url: String, handler: ResponseHandler<Entity<CustomerCar?>>) :MRequestGet<Entity<CustomerCar?>>(url, handler)  {
}
