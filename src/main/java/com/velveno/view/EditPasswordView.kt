package com.velveno.view

import com.velveno.base.view.BaseView

//修改密码
interface EditPasswordView : BaseView<String> {
    //重置密码
    fun editResult()
    //发送验证码
    fun sendResult()
}
