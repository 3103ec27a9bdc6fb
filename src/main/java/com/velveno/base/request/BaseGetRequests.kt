/*
 * Typed as Entity<Boolean>; only a URL and handler are passed on to MRequestGet.
 */
package com.velveno.base.request

import com.velveno.base.bean.Entity
import com.velveno.base.net.MRequestGet
import com.velveno.base.net.ResponseHandler

class BaseGetRequests(url: String, handler: ResponseHandler<Entity<Boolean>>) : MRequestGet<Entity<Boolean>>(url, handler) {

}
