/*
 * Callback pair that receives either a parsed result or an error message.
 */
package com.velveno.base.net

abstract class ResponseHandler<T> {

    abstract fun onSuccessData(result: T)

    abstract fun onErrorData(msg: String)

}
