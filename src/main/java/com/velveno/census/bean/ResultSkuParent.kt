/*
 * Wraps a list of ResultSku items with a response code and message.
 */
package com.velveno.census.bean

import com.velveno.base.utils.LiveDataBus

import java.util.ArrayList

data class ResultSkuParent(
    var code: Int?,
    var data: ArrayList<ResultSku>?,
    var msg: String
) {

    var success: Boolean = false

    /**
     * Codes 200 and 0 pass; null or any other code fails, and 401 also posts true on exit_app.
     */
    public fun isSucessce(): Boolean {
        if (code == null || code != 200) {
            if (code == null || code != 0) {
                if (code == 401) {
                    //重新登录
                    LiveDataBus.get().getChannel("exit_app").value = true
                }
                return false
            }
        }
        return true
    }
}
