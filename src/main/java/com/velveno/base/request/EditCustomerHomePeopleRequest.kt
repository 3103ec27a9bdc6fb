/*
 * Binds MRequestPut to Entity<SaveBean>. As a direct subclass, it gives MRequestPut.parseResult
 * the parameterized superclass it reads T from.
 */
package com.velveno.base.request

import com.velveno.base.bean.Entity
import com.velveno.base.bean.SaveBean
import com.velveno.base.net.ResponseHandler
import com.velveno.base.net.put.MRequestPut
import okhttp3.RequestBody

class EditCustomerHomePeopleRequest(url: String, body: RequestBody, handler: ResponseHandler<Entity<SaveBean>>) : MRequestPut<Entity<SaveBean>>(url, body, handler) {

}
