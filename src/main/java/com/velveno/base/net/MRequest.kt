/*
 * Holds a request as a URL, a body and a handler. exeute picks the auth value, checks connectivity
 * and hands itself to NetManager, and parseResult turns response text into T.
 */
package com.velveno.base.net

import com.google.gson.Gson
import com.velveno.base.BaseApp
import com.velveno.base.utils.NetUtils
import com.velveno.base.utils.SpUtils

import java.lang.reflect.ParameterizedType

import okhttp3.RequestBody

open class MRequest<T>(var url:String, var body:RequestBody, val handler: ResponseHandler<T>) {
    /**
     * 继承这个类，需要传递解析类
     * @param result String
     * @return T
     */
    fun parseResult(result: String): T {
        val gson = Gson()
        // T is read from the declared superclass, so the instance must be a subclass that fixes a
        // concrete T, e.g. object : MRequest<User>(...).
        val type = (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0]
        return gson.fromJson(result, type)
    }


    var variable = ""

    private  var variableSp by SpUtils("token","")

    fun exeute() {
        exeute(true)
    }
    /**
     *  发送请求，及回调
     */
    fun exeute(isToken: Boolean) {
        // With isToken false, an empty value is sent in place of the stored one.
        variable =   if (isToken) variableSp else ""
        if (NetUtils.isNetWorkConnected(BaseApp.context)) {
            NetManager.manager.sendResquest(this, variable)

        } else {
            handler.onErrorData("请连接网络")
        }
    }
}
