/*
 * Declares a single login operation taking a username and a password.
 */
package com.velveno.presenter

interface LoginPresenter{

    fun login(username:String,pass:String)

}
