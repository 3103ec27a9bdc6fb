/*
 * Checks phone and verification-code input and, once the input passes, asks the server either to
 * send a code or to change the account's mobile number, reporting back through the view.
 * Validation runs in a fixed order and stops at the first failure with a message, so bad input
 * never produces a request. The two editPass overloads run the same checks and differ only in
 * endpoint, parameter names and the extra orgId.
 */
package com.velveno.presenter.impl

import android.text.TextUtils
import com.velveno.base.bean.Entity
import com.velveno.base.net.ResponseHandler
import com.velveno.base.request.BaseGetRequests
import com.velveno.base.request.SendMsmRequest
import com.velveno.base.utils.Utils
import com.velveno.presenter.EditPasswordPresenter
import com.velveno.view.EditPasswordView
import okhttp3.FormBody
import okhttp3.RequestBody
import java.net.URLEncoder

class EditPasswordPresenterImpl(var view: EditPasswordView) : EditPasswordPresenter {
    override fun getCode(phone: String) {
        if (TextUtils.isEmpty(phone)) {
            view.error("请输入手机号")
            return
        }
        if (!Utils.isPhoneNumber(phone)) {
            view.error("请输入正确的手机号")
            return
        }

        // The request is sent as a form body with mobile and type fields. The type value 3 matches
        // the type query parameter that both editPass calls send.
        val params = FormBody.Builder()
        params.add("mobile", phone)
        params.add("type", "3")
        val requestBody: RequestBody = params.build()
        SendMsmRequest("/api/common/send", requestBody, object : ResponseHandler<Entity<Int>>() {
            override fun onErrorData(msg: String) {
                view.error(msg)
            }

            override fun onSuccessData(result: Entity<Int>) {
                if (result.isSucessce()) {
                    view.sendResult()
                } else {
                    // A failed reply with a null msg never reaches the view, so the screen gets
                    // neither sendResult nor an error.
                    result.msg?.let { view.error(it) }
                }
            }
        }).exeute(false)
    }


    fun editPass(phone: String, code: String, companyId: Int) {
        if (TextUtils.isEmpty(phone)) {
            view.error("请输入手机号")
            return
        }
        if (!Utils.isPhoneNumber(phone)) {
            view.error("请输入正确的手机号")
            return
        }

        if (TextUtils.isEmpty(code)) {
            view.error("请输入验证码")
            return
        }
        // Only the code is URL-encoded, while the phone number goes into the query as given once
        // it has passed the format check. With companyId 7 the query ends in &type=3&orgId=7.
        BaseGetRequests("/tgsAPI/user/setMobile?phonenumber=" +
                phone + "&code=" + URLEncoder.encode(code, "UTF-8") + "&type=3&orgId=${companyId}", object : ResponseHandler<Entity<Boolean>>() {
            override fun onErrorData(msg: String) {
                view.error(msg)
            }

            override fun onSuccessData(result: Entity<Boolean>) {
                if (result.isSucessce()) {
                    view.editResult()
                } else {
                    result.msg?.let { view.error(it) }
                }
            }
        }).exeute()
    }

    override fun editPass(phone: String, code: String) {
        if (TextUtils.isEmpty(phone)) {
            view.error("请输入手机号")
            return
        }
        if (!Utils.isPhoneNumber(phone)) {
            view.error("请输入正确的手机号")
            return
        }

        if (TextUtils.isEmpty(code)) {
            view.error("请输入验证码")
            return
        }
        // Unlike the overload above, this one uses the /api path, names the number mobile and
        // sends no orgId.
        BaseGetRequests("/api/user/setMobile?mobile=" +
                phone + "&code=" + URLEncoder.encode(code, "UTF-8") + "&type=3", object : ResponseHandler<Entity<Boolean>>() {
            override fun onErrorData(msg: String) {
                view.error(msg)
            }

            override fun onSuccessData(result: Entity<Boolean>) {
                if (result.isSucessce()) {
                    view.editResult()
                } else {
                    result.msg?.let { view.error(it) }
                }
            }
        }).exeute()
    }
}
