/*
 * Binds MRequestGet to Entity<Int> for a URL with no body; nothing else is added.
 */
package com.velveno.base.request

import com.velveno.base.bean.Entity
import com.velveno.base.net.MRequestGet
import com.velveno.base.net.ResponseHandler

class BaseGetRequest(url: String, handler: ResponseHandler<Entity<Int>>) : MRequestGet<Entity<Int>>(url, handler) {

}
