/*
 * Prepares a body request by adding an Authorization header from the activity's getVariable and
 * setting the given body.
 */
package com.velveno.home.visit.institut

import com.drake.net.request.BodyRequest
import okhttp3.RequestBody

class SaveVisitBodyBlock(private val activity: AddNewVisitActivity, private val postBody: RequestBody) :
	(BodyRequest) -> Unit {
	override fun invoke(request: BodyRequest) {
		request.run {
			addHeader("Authorization", activity.getVariable())
			body = postBody
		}
	}
}
