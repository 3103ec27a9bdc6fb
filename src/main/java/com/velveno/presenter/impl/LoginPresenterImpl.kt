/*
 * Logs in by turning the credentials into a LoginVo, serializing it to JSON with Gson and posting
 * it as a UTF-8 JSON body. On success, the whole Entity, not just its data, goes to view.initData.
 */
package com.velveno.presenter.impl

import com.velveno.base.bean.Entity
import com.velveno.base.net.ResponseHandler
import com.velveno.base.request.LoginRequest
import com.velveno.base.utils.GsonUtils
import com.velveno.bean.vo.LoginVo
import com.velveno.date.ResultLogin
import com.velveno.presenter.LoginPresenter
import com.velveno.view.LoginView
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody

class LoginPresenterImpl(val view: LoginView) : LoginPresenter {
	override fun login(username: String, pass: String) {
		var json = GsonUtils.toJson(LoginVo(username, pass))
		var requestBody = json.toRequestBody("application/json; charset=utf-8".toMediaType())
		LoginRequest("/auth/tgsApiLogin",
				requestBody,
				object : ResponseHandler<Entity<ResultLogin>>() {
					override fun onErrorData(msg: String) {
						view.error(msg)
					}

					// Unlike the other presenters, a failed response always reaches the view. It
					// shows the server message when there is one, or a fixed fallback text
					// otherwise.
					override fun onSuccessData(result: Entity<ResultLogin>) {
						val msg = result.msg
						if (result.isSucessce()) {
							view.initData(result)
						} else if (msg != null) {
							view.error(msg)
						} else {
							view.error("服务异常")
						}
					}

				}).exeute(false)
	}
}
