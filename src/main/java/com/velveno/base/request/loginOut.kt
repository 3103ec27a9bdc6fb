/*
 * Hands MRequestGet the fixed logout path, with a handler whose Entity payload type is Any.
 */
package com.velveno.base.request

import com.velveno.base.bean.Entity
import com.velveno.base.net.MRequestGet
import com.velveno.base.net.ResponseHandler

class loginOut(handler: ResponseHandler<Entity<Any>>) : MRequestGet<Entity<Any>>(url = "/api/user/loginOut",handler = handler) {
}
