/*
 * Gives MRequestGet the type Entity<CustomerDTO>. The constructor takes no body, only a URL and a
 * handler.
 */
package com.velveno.base.request

import com.velveno.base.bean.CustomerDTO
import com.velveno.base.bean.Entity
import com.velveno.base.net.MRequestGet
import com.velveno.base.net.ResponseHandler

class CustomerInfoRequest (url: String, handler: ResponseHandler<Entity<CustomerDTO>>) : MRequestGet<Entity<CustomerDTO>>(url, handler) {

}
