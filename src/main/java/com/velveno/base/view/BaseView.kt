/*
 * Contract for a view that receives loaded data of type T, shows errors and toggles a loading
 * indicator.
 */
package com.velveno.base.view

interface BaseView<in T> {
    fun initData(data:T);
    fun error(msg: String)
    fun hideLeading()
    fun showLeading()
}
