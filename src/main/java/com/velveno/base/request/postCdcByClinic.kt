/*
 * Sends no form fields, leaving any parameters to the URL, and expects an Entity holding a list of
 * CdcVOList.
 */
package com.velveno.base.request

import com.velveno.base.bean.CdcVOList
import com.velveno.base.bean.Entity
import com.velveno.base.net.MRequest
import com.velveno.base.net.ResponseHandler
import okhttp3.FormBody

class postCdcByClinic(url: String, handler: ResponseHandler<Entity<ArrayList<CdcVOList>>>) : MRequest<Entity<ArrayList<CdcVOList>>>(url, FormBody.Builder().build(), handler) {
}
