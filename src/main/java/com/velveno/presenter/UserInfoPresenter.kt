/*
 * Declares one parameterless operation, getUserInfo, with no return value.
 */
package com.velveno.presenter

interface UserInfoPresenter {
    fun getUserInfo()
}
