/*
 * Holds a URL, body and typed handler. When run, it copies the stored token into variable if
 * asked, then passes itself to NetManagerPut, but only while a network is connected. parseResult
 * turns a JSON object string into T.
 */
package com.velveno.base.net.put

import com.google.gson.GsonBuilder
import com.google.gson.JsonParser
import com.velveno.base.BaseApp
import com.velveno.base.net.ResponseHandler
import com.velveno.base.utils.NetUtils
import com.velveno.base.utils.SpUtils
import okhttp3.RequestBody
import java.lang.reflect.ParameterizedType

open class MRequestPut<T> (var url: String, var body: RequestBody, val handler: ResponseHandler<T>) {
    var variable: String = ""

    /**
     * 结果解析
     */
    fun parseResult(result: String): T {

        val jsonResult = JsonParser().parse(result).asJsonObject
        val gson = GsonBuilder().setPrettyPrinting().create()
        //获取泛型类型
        val type = (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0]
        return gson.fromJson(jsonResult, type)

    }
    private var variableSp:String by SpUtils("token", "")
    /**
     * 数据处理
     */
    fun exeute() {
        exeute(true)
    }

    /**
     * 数据处理
     */
    fun exeute(isToken: Boolean) {
        if(isToken){
            variable=variableSp
        }else{
            variable=""
        }
        val isNetWork = NetUtils.isNetWorkConnected(BaseApp.context)
        if (isNetWork) {
            NetManagerPut.getManager().sendResquest(this, variable)
        } else {
            // When offline, the handler gets this error message and no request is sent.
            handler.onErrorData("请连接网络")
        }
    }


}
