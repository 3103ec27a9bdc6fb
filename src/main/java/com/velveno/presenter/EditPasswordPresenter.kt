/*
 * Declares getCode for a phone, and editPass taking that phone and a code.
 */
package com.velveno.presenter

interface EditPasswordPresenter{

    fun getCode(phone:String)
    fun editPass(phone: String,code:String)

}
