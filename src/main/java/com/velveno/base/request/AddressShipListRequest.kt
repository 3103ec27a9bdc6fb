/*
 * Types an MRequest for Entity<ArrayList<ProvinceCityCountyBean>>. It takes a FormBody rather than
 * any RequestBody, which narrows what callers may send, and forwards it unchanged.
 */
package com.velveno.base.request

import com.velveno.base.bean.Entity
import com.velveno.base.bean.ProvinceCityCountyBean
import com.velveno.base.net.MRequest
import com.velveno.base.net.ResponseHandler
import okhttp3.FormBody

class AddressShipListRequest(url: String, formBody: FormBody, handler: ResponseHandler<Entity<ArrayList<ProvinceCityCountyBean>>>) : MRequest<Entity<ArrayList<ProvinceCityCountyBean>>>(url, formBody, handler) {

}
