/*
 * MRequest over Entity<ArrayList<MyCardBean>> with the path "/api/user/getExtensionSku" fixed and
 * an empty FormBody, so callers pass only a handler.
 */
package com.velveno.base.request

import com.velveno.base.bean.Entity
import com.velveno.base.bean.MyCardBean
import com.velveno.base.net.MRequest
import com.velveno.base.net.ResponseHandler
import okhttp3.FormBody

class MyCardPresenterRequest(handler: ResponseHandler<Entity<ArrayList<MyCardBean>>>) : MRequest<Entity<ArrayList<MyCardBean>>>("/api/user/getExtensionSku", FormBody.Builder().build(), handler) {

}
