/*
 * Declares one operation, getData, taking no arguments and returning nothing.
 */
package com.velveno.presenter

interface MyCardPresenter{

    fun getData()

}
