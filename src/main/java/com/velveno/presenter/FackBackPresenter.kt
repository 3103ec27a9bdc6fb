/*
 * Declares a single operation, saveFackBack, which takes no arguments and returns nothing.
 */
package com.velveno.presenter

interface FackBackPresenter{

    fun saveFackBack()

}
