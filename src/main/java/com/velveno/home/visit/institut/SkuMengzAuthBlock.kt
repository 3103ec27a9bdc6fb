/*
 * Request option for the item open-state query that sets Authorization from the activity's
 * variable.
 */
package com.velveno.home.visit.institut

import com.drake.net.request.UrlRequest

class SkuMengzAuthBlock(private val activity: EditNewVisitActivity):(UrlRequest)->Unit { // 品项开启状态请求添加授权头
    override fun invoke(request: UrlRequest) {
        request.addHeader("Authorization",activity.variable)
    }

}
