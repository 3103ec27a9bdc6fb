package com.velveno.base.net

/**
 * onErrorData also receives the offline message, with no request made.
 */
interface ResponseHandler<T> {

    fun onSuccessData(result: T)

    fun onErrorData(msg: String)

}
