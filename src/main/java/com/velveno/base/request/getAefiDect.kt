/*
 * Binds MRequestGet to Entity<java.util.ArrayList<DictBean>>; only a URL and handler are taken,
 * and both are forwarded without change.
 */
package com.velveno.base.request

import com.velveno.base.bean.DictBean
import com.velveno.base.bean.Entity
import com.velveno.base.net.MRequestGet
import com.velveno.base.net.ResponseHandler

class getAefiDect(url: String, handler: ResponseHandler<Entity<java.util.ArrayList<DictBean>>>):MRequestGet<Entity<java.util.ArrayList<DictBean>>>(url,handler) {
}
