/*
 * Binds MRequestGet to Entity<CheckVersionBean>. With no body parameter, the URL and handler are
 * all a caller provides.
 */
package com.velveno.base.request

import com.velveno.base.bean.CheckVersionBean
import com.velveno.base.bean.Entity
import com.velveno.base.net.MRequestGet
import com.velveno.base.net.ResponseHandler

class getCheckVersion(url: String, handler: ResponseHandler<Entity<CheckVersionBean>>): MRequestGet<Entity<CheckVersionBean>>(url,handler) {
}
