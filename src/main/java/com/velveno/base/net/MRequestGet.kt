/*
 * Same flow as the request with a body, but with a URL only. exeute sets the auth value, checks
 * connectivity and passes itself to NetManagerGet.sendResquest. With no connection, the handler
 * gets an error message instead.
 */
package com.velveno.base.net

import com.google.gson.GsonBuilder
import com.google.gson.JsonParser
import com.velveno.base.BaseApp
import com.velveno.base.utils.NetUtils
import com.velveno.base.utils.SpUtils

import java.lang.reflect.ParameterizedType

open class MRequestGet<T>(var url:String,val handler: ResponseHandler<T>) {
    /**
     * 继承这个类，需要传递解析类
     * @param result String
     * @return T
     */
    fun parseResult(result: String): T {
        val parser = JsonParser()
        // The text is parsed into a JSON tree and read as an object, so a top-level array or
        // primitive makes asJsonObject throw.
        val je = parser.parse(result)
        val gson = GsonBuilder().setPrettyPrinting().create()
        val type = (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0]
        return gson.fromJson(je.asJsonObject, type)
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
        if (isToken) {
            // The stored value is read at send time, not when the request is built.
            variable = variableSp
        } else {
            variable = ""
        }
        if (NetUtils.isNetWorkConnected(BaseApp.context)) {
            NetManagerGet.manager.sendResquest(this, variable)
        } else {
            handler.onErrorData("请连接网络")
        }
    }
}
