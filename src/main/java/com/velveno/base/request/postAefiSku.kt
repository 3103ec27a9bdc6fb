/*
 * Gives MRequest an empty form body, so the URL alone carries any parameters; responses parse as a
 * list of AefiSkuVOParent.
 */
package com.velveno.base.request

import com.velveno.base.bean.AefiSkuVOParent
import com.velveno.base.bean.Entity
import com.velveno.base.net.MRequest
import com.velveno.base.net.ResponseHandler
import okhttp3.FormBody

class postAefiSku(url: String, handler: ResponseHandler<Entity<ArrayList<AefiSkuVOParent>>>) : MRequest<Entity<ArrayList<AefiSkuVOParent>>>(url, FormBody.Builder().build(), handler)
