/*
 * Puts vaccineSkuId into the path's query string as its decimal value, and types the response as
 * Entity wrapping MeProduceDetailsBean.
 */
package com.velveno.base.request

import com.velveno.base.bean.Entity
import com.velveno.base.bean.MeProduceDetailsBean
import com.velveno.base.net.MRequestGet
import com.velveno.base.net.ResponseHandler

class getProduceByIdRequst(vaccineSkuId: Long, handler: ResponseHandler<Entity<MeProduceDetailsBean>>) : MRequestGet<Entity<MeProduceDetailsBean>>("/tgsAPI/extension/selectDocumentBySkuId?vaccineSkuId=$vaccineSkuId", handler)
