package com.velveno.view

import com.velveno.base.view.BaseView

//意见反馈
interface FackBackView : BaseView<String> {
    //提交反馈
    fun fackBackResult()
}
