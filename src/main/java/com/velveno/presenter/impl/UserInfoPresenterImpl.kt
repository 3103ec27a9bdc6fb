/*
 * Fetches the user profile and a count summary for the view. Unlike the other presenters, these
 * handlers receive result classes directly instead of an Entity wrapper. They read result.success
 * and result.msg from those classes.
 */
package com.velveno.presenter.impl

import com.velveno.base.net.ResponseHandler
import com.velveno.base.request.Main2UserRequest
import com.velveno.base.request.getMeProduceCount
import com.velveno.date.ResultMePro
import com.velveno.date.ResultUserInfo
import com.velveno.presenter.UserInfoPresenter
import com.velveno.view.UserInfoView
import okhttp3.FormBody

class UserInfoPresenterImpl(val view: UserInfoView) : UserInfoPresenter {
	override fun getUserInfo() {
		// The request body is an empty form, since this call sends no parameters.
		var requestBody = FormBody.Builder().build()
		Main2UserRequest("/tgsAPI/user/userInfo",
				requestBody,
				object : ResponseHandler<ResultUserInfo>() {
					override fun onErrorData(msg: String) {
						view.error(msg)
					}

					override fun onSuccessData(result: ResultUserInfo) {
						if (result.success) {
							view.initData(result)
						} else {
							// The message is passed to view.error as is, without the null check
							// the Entity-based presenters perform.
							view.error(result.msg)
						}
					}
				}).exeute()
	}

	fun getMessage() {
		getMeProduceCount(object : ResponseHandler<ResultMePro>() {
			override fun onErrorData(msg: String) {
				view.error(msg)
			}

			override fun onSuccessData(result: ResultMePro) {
				if (result.success) {
					// On success, only result.data reaches the view, not the whole result object.
					view.setMeCount(result.data)
				} else {
					view.error(result.msg)
				}
			}
		}).exeute()
	}
}
