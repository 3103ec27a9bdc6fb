/*
 * Declares steps keyed by mobile: sending a message, verifying a code, and setting a password.
 */
package com.velveno.presenter

interface ForgetPasswordPresenter{

    fun sendMsm(mobile: String, companyId: Int)

    fun VerificationCode(mobile: String, code: String)

    fun configPass(mobile: String, password: String, code: String)
}
