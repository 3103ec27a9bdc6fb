/*
 * Wraps a server response's code, payload and message and works out success from the code.
 */
package com.velveno.base.bean

import com.velveno.base.utils.LiveDataBus

data class Entity<T>(var code:Int,@get:JvmName("dataValue") var data:T,@get:JvmName("msgValue") var msg:String? = "服务器异常"){
    var success:Boolean = false

    // Function forms of data, msg and isSucessce, as the callback-style callers write them.
    fun getData(): T = data
    fun getMsg(): String? = msg
    fun isSucessce(): Boolean = isSucessce

    /**
     * Calculated again on every read: codes 200 and 0 count as success, and each read with code
     * 401 also posts true to the "exit_app" channel.
     */
    val isSucessce:Boolean @JvmName("isSucessceValue") get() {
        when (code) {
            200,0 -> {
                return true
            }
            401->{
                LiveDataBus.get().getChannel("exit_app").value = true
                return false
            }
            else->{
                return false
            }
        }
    }
}
