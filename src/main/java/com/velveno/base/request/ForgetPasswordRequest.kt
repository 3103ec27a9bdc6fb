/*
 * Types MRequestGet as Entity<Boolean>; it takes only a URL and handler, with no body and no extra
 * logic.
 */
package com.velveno.base.request

import com.velveno.base.bean.Entity
import com.velveno.base.net.MRequestGet
import com.velveno.base.net.ResponseHandler

class ForgetPasswordRequest(url: String, handler: ResponseHandler< Entity<Boolean>>) : MRequestGet< Entity<Boolean>>(url, handler) {

}
