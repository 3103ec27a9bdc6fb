/*
 * User info view contract. setMeCount receives a possibly null ResultMeProData.
 */
package com.velveno.view

import com.velveno.base.view.BaseView
import com.velveno.date.ResultMeProData
import com.velveno.date.ResultUserInfo

/**
 * 用户信息界面
 */
interface UserInfoView : BaseView<ResultUserInfo> {
    fun setMeCount(data: ResultMeProData?)
}
