/*
 * Passes the caller's URL, body and handler to MRequest typed as Entity<SaveBean>; the class body
 * is empty, so all behaviour is inherited.
 */
package com.velveno.base.request

import com.velveno.base.bean.Entity
import com.velveno.base.bean.SaveBean
import com.velveno.base.net.MRequest
import com.velveno.base.net.ResponseHandler
import okhttp3.RequestBody

class AddCustomerHomePeopleRequest(url: String, body: RequestBody, handler: ResponseHandler<Entity<SaveBean>>) : MRequest<Entity<SaveBean>>(url, body, handler) {

}
