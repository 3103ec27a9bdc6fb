package com.velveno.base.bean

import com.velveno.base.utils.LiveDataBus

data class Entity<T>(var code:Int,var data:T,var msg:String? = "服务器异常"){
    var success:Boolean = false
    /**
     * Every read with code 401 posts true to "exit_app". Codes 200 and 0 count as success.
     */
    val isSucessce:Boolean get() {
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
