/*
 * Offers the steps of a password reset: listing the companies tied to a phone number, sending an
 * SMS code, checking that code and setting a new password. Each step builds a request whose
 * ResponseHandler reports back to the view. Every handler sends transport errors to view.error. A
 * response whose isSucessce() is false sends its msg to view.error only when msg is non-null, so a
 * failed response without a message produces no view callback. The presenter holds no state
 * besides the view, and the order of the steps is left to the caller.
 */
package com.velveno.presenter.impl

import android.text.TextUtils
import com.velveno.base.bean.CompanyBean
import com.velveno.base.bean.Entity
import com.velveno.base.net.ResponseHandler
import com.velveno.base.request.ForgetPasswordRequest
import com.velveno.base.request.SendMsmRequest
import com.velveno.base.request.getAllCompanyByMobile
import com.velveno.base.utils.Utils
import com.velveno.presenter.ForgetPasswordPresenter
import com.velveno.view.ForgetPasswordView
import java.net.URLEncoder
import java.util.ArrayList
import okhttp3.FormBody

class ForgetPasswordPresenterImpl(val view: ForgetPasswordView) : ForgetPasswordPresenter {
	override fun configPass(mobile: String, password: String, code: String) {
		// Each value is URL-encoded as UTF-8 so that characters such as & or + in the password
		// cannot split or alter the query string.
		ForgetPasswordRequest("/api/user/setPassword?mobile=${URLEncoder.encode(mobile, "UTF-8")}&password=${URLEncoder.encode(password, "UTF-8")}&code=${URLEncoder.encode(code, "UTF-8")}&type=2",
				object : ResponseHandler<Entity<Boolean>>() {
					override fun onErrorData(msg: String) {
						view.error(msg)
					}

					override fun onSuccessData(result: Entity<Boolean>) {
						if (result.isSucessce()) {
							view.getPassResult()
						} else {
							result.msg?.let { view.error(it) }
						}
					}
				}).exeute(false)
	}

	/**
	 * This overload builds the same query but appends companyId. Because companyId is an Int, it
	 * goes into the URL without encoding.
	 */
	fun configPass(mobile: String, password: String, code: String, companyId: Int) {
		ForgetPasswordRequest("/api/user/setPassword?mobile=${URLEncoder.encode(mobile, "UTF-8")}&password=${URLEncoder.encode(password, "UTF-8")}&code=${URLEncoder.encode(code, "UTF-8")}&type=2&companyId=$companyId",
				object : ResponseHandler<Entity<Boolean>>() {
					override fun onErrorData(msg: String) {
						view.error(msg)
					}

					override fun onSuccessData(result: Entity<Boolean>) {
						if (result.isSucessce()) {
							view.getPassResult()
						} else {
							result.msg?.let { view.error(it) }
						}
					}
				}).exeute(false)
	}

	override fun sendMsm(mobile: String, companyId: Int) {

		// The request is sent as a form body rather than a query string. It carries the same type
		// value, 2, that the password and check calls use.
		var builder = FormBody.Builder().apply {
			add("mobile", mobile)
			add("type", "2")
			// Concatenating with an empty string turns the Int into its decimal text, so 15 is
			// sent as "15".
			add("companyId", "" + companyId)
		}
		var requestBody = builder.build()
		SendMsmRequest("/api/common/send",
				requestBody,
				object : ResponseHandler<Entity<Int>>() {
					override fun onErrorData(msg: String) {
						view.error(msg)
					}

					override fun onSuccessData(result: Entity<Int>) {
						if (result.isSucessce()) {
							view.messageResult()
						} else
							result.msg?.let { view.error(it) }

					}

				}).exeute(false)
	}


	/**
	 * The method checks its input before any network call, in this order: empty mobile, mobile
	 * rejected by Utils.isPhoneNumber, then empty code. Each check reports its own message and
	 * returns, so only the first failure reaches the view.
	 */
	override fun VerificationCode(mobile: String, code: String) {
		if (TextUtils.isEmpty(mobile)) {
			view.error("请输入手机号")
			return
		}
		if (!Utils.isPhoneNumber(mobile)) {
			view.error("请输入正确的手机号")
			return
		}
		if (TextUtils.isEmpty(code)) {
			view.error("请输入验证码")
			return
		}
		// Unlike sendMsm, this form carries no companyId.
		var builder = FormBody.Builder().apply {
			add("mobile", mobile)
			add("code", code)
			add("type", "2")
		}
		var requestBody = builder.build()
		SendMsmRequest("/api/sms/check",
				requestBody,
				object : ResponseHandler<Entity<Int>>() {
					override fun onErrorData(msg: String) {
						view.error(msg)
					}

					override fun onSuccessData(result: Entity<Int>) {
						if (result.isSucessce())
							view.verificationResult()
						else result.msg?.let { view.error(it) }
					}

				}).exeute()
	}

	fun getCompanyByMobile(mobile: String) {
		// The phone number is URL-encoded before it goes into the query. On success, result.data
		// is handed to view.getCompanyResult unchanged.
		getAllCompanyByMobile("/api/user/getAllCompanyListByUserPhone?phonenumber=${URLEncoder.encode(mobile, "UTF-8")}", object : ResponseHandler<Entity<ArrayList<CompanyBean>>>() {
			override fun onErrorData(msg: String) {
				view.error(msg)
			}

			override fun onSuccessData(result: Entity<ArrayList<CompanyBean>>) {
				if (result.isSucessce()) {
					view.getCompanyResult(result.data)
				} else result.msg?.let { view.error(it) }
			}
		}).exeute(false)
	}
}
