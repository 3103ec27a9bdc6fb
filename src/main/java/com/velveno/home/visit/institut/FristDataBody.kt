/*
 * Request configurator: invoking it on a UrlRequest adds an Authorization header holding the value
 * from AddNewVisitActivity.getVariable().
 */
package com.velveno.home.visit.institut

import com.drake.net.request.UrlRequest

class FristDataBody(private val activity: AddNewVisitActivity) : (UrlRequest) -> Unit {
    override fun invoke(request: UrlRequest) {
        // 在这里处理令牌的获取并将其添加到请求头
        request.addHeader("Authorization", activity.getVariable())
    }


}
