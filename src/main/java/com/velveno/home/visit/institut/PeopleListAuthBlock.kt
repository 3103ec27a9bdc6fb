/*
 * Request option that sets the Authorization header from the activity's variable when the request
 * is made.
 */
package com.velveno.home.visit.institut

import com.drake.net.request.UrlRequest

class PeopleListAuthBlock(private val activity: EditNewVisitActivity):(UrlRequest)->Unit { // 人员列表请求添加授权头
    override fun invoke(request: UrlRequest) {
        request.addHeader("Authorization",activity.variable)
    }

}
