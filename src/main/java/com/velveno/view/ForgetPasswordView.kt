package com.velveno.view

import com.velveno.base.bean.CompanyBean
import com.velveno.base.bean.Entity
import com.velveno.base.view.BaseView

//忘记密码
interface ForgetPasswordView : BaseView<Entity<Int>> {
    //获取公司列表
    fun getCompanyResult(list: ArrayList<CompanyBean>)

    //发送短信验证码
    fun messageResult()

    //验证短信验证码
    fun verificationResult()

    //提交忘记密码
    fun getPassResult()
}
