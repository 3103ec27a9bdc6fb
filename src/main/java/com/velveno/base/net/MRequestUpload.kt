/*
 * Describes an upload by URL, file path and a type string. upExeute sets the auth value, checks
 * connectivity and calls NetManagerGet.postImage. With no connection, it reports an error to the
 * handler.
 */
package com.velveno.base.net

import com.google.gson.Gson
import com.velveno.base.BaseApp
import com.velveno.base.utils.NetUtils
import com.velveno.base.utils.SpUtils

import java.lang.reflect.ParameterizedType

open class MRequestUpload<T>(var url:String, var filePath:String, var type:String, val handler: ResponseHandler<T>) {
    /**
     * 继承这个类，需要传递解析类
     * @param result String
     * @return T
     */
    fun parseResult(result: String): T {
        val gson = Gson()
        // This local hides the type property; T comes from the subclass's declared superclass.
        var type = (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0]
        return gson.fromJson(result, type)
    }

    var variable = ""
    private  var variableSp by SpUtils("token","")

    fun upExeute() {
        upExeute(true)
    }

    /**
     *  发送请求，及回调
     */
    fun upExeute(isToken: Boolean) {
        // Passing false sends an empty value in place of the stored one.
        if (isToken) {
            variable = variableSp
        } else {
            variable = ""
        }
        if (NetUtils.isNetWorkConnected(BaseApp.context)) {
            NetManagerGet.manager.postImage(this, variable)

        } else {
            handler.onErrorData("请连接网络")
        }
    }
}
