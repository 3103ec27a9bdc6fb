/*
 * Sends an empty form body to the given URL, so any identifier must travel in the URL itself.
 */
package com.velveno.base.request

import com.velveno.base.bean.AefiInfoBean
import com.velveno.base.bean.Entity
import com.velveno.base.net.MRequest
import com.velveno.base.net.ResponseHandler
import okhttp3.FormBody

class postAefiInfoById(url: String, handler: ResponseHandler<Entity<AefiInfoBean>>) : MRequest<Entity<AefiInfoBean>>(url, FormBody.Builder().build(), handler)
