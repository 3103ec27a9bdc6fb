/*
 * Types MRequestGet as Entity<MeProduceAdressBean> and forwards URL and handler unchanged; the
 * class declares no members of its own.
 */
package com.velveno.base.request

import com.velveno.base.bean.Entity
import com.velveno.base.bean.MeProduceAdressBean
import com.velveno.base.net.MRequestGet
import com.velveno.base.net.ResponseHandler

class getExtensionAreaRequst(url: String,handler: ResponseHandler<Entity<MeProduceAdressBean>>):MRequestGet<Entity<MeProduceAdressBean>>(url,handler){
}
