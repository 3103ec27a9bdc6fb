/*
 * MRequest typed as Entity<ArrayList<AefiUserClinicBean>>. Each instance is built with a fresh
 * empty FormBody, so the caller supplies only the URL and handler.
 */
package com.velveno.base.request

import com.velveno.base.bean.AefiUserClinicBean
import com.velveno.base.bean.Entity
import com.velveno.base.net.MRequest
import com.velveno.base.net.ResponseHandler
import okhttp3.FormBody

class getAefiUserClinic(url: String,handler: ResponseHandler<Entity<ArrayList<AefiUserClinicBean>>>) :MRequest<Entity<ArrayList<AefiUserClinicBean>>>(url,FormBody.Builder().build(),handler){
}
