/*
 * Takes no parameters of its own: it hands MRequestGet a fixed path and a handler typed for an
 * Entity list of MeProduceSkuBean.
 */
package com.velveno.base.request

import com.velveno.base.bean.Entity
import com.velveno.base.bean.MeProduceSkuBean
import com.velveno.base.net.MRequestGet
import com.velveno.base.net.ResponseHandler

class getSkuByUserIdRequst(handler: ResponseHandler<Entity<ArrayList<MeProduceSkuBean>>>) : MRequestGet<Entity<ArrayList<MeProduceSkuBean>>>("/tgsAPI/extension/selectSkuByUserId", handler) {
}
