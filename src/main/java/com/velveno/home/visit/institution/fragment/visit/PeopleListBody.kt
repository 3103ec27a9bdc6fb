/*
 * Applied to a UrlRequest, adds the activity's variable value as its Authorization header.
 */
package com.velveno.home.visit.institution.fragment.visit

import com.drake.net.request.UrlRequest

// 拜访人列表请求添加 Authorization 请求头
internal class PeopleListBody(private val activity:AddNewVisitActivity) :((UrlRequest)->Unit)
{
    override fun invoke(request: UrlRequest) {
        request.addHeader("Authorization",activity.variable)
    }
}
