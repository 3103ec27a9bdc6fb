/*
 * Binds a fixed relative path to MRequestGet, with the response typed as ResultMePro.
 */
package com.velveno.base.request

import com.velveno.base.net.MRequestGet
import com.velveno.base.net.ResponseHandler
import com.velveno.date.ResultMePro

class getMeProduceCount(handler: ResponseHandler<ResultMePro>) : MRequestGet<ResultMePro>("/tgsAPI/extension/selectAreaAndSkuCount", handler)
