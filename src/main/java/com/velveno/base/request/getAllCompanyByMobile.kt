/*
 * Types MRequestGet as Entity<ArrayList<CompanyBean>>; the constructor takes a URL and handler and
 * passes both straight through.
 */
package com.velveno.base.request

import com.velveno.base.bean.CompanyBean
import com.velveno.base.bean.Entity
import com.velveno.base.net.MRequestGet
import com.velveno.base.net.ResponseHandler

class getAllCompanyByMobile(url: String,handler: ResponseHandler<Entity<ArrayList<CompanyBean>>>):MRequestGet<Entity<ArrayList<CompanyBean>>>(url,handler){
}
