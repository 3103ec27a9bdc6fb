/*
 * View contract for editing user info, plus an image-list result.
 */
package com.velveno.view

import com.velveno.base.view.BaseView
import com.velveno.date.vo.PicArr

//编辑个人信息
interface EditUserView : BaseView<String> {
    //提交修改
    fun editResult()
    fun  imageListResult(picarr:PicArr)
}
