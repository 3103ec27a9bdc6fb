/*
 * Passes a caller-supplied URL to MRequestGet, typing the response handler for ResultCdcData.
 */
package com.velveno.base.request

import com.velveno.base.bean.ResultCdcData
import com.velveno.base.net.MRequestGet
import com.velveno.base.net.ResponseHandler

class getOrgList(url: String, handler: ResponseHandler<ResultCdcData>) : MRequestGet<ResultCdcData>(url = url, handler = handler) {
}
