/*
 * Posts the visit as JSON to the visit endpoint and reports the outcome with toasts. On success it
 * shows a saved message when completionState is 0 and a submitted message otherwise, broadcasts
 * PostVisitMsg(0) and finishes the activity. On failure it shows the server message and the screen
 * stays open.
 */
package com.velveno.home.visit.institution.fragment.visit

import com.blankj.utilcode.util.ToastUtils
import com.velveno.base.bean.Entity
import com.velveno.base.bean.post.PostVisitMsg
import com.velveno.base.net.ResponseHandler
import com.velveno.base.request.postSaveVisitRemark
import com.velveno.base.utils.GsonUtils
import com.velveno.date.vo.PostVisitVo
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody

internal fun AddNewVisitActivity.postVisitRemark(data: PostVisitVo?, completionState: Int) {
    // data must not be null; a null throws before any request is built.
    val json = GsonUtils.toJson(data!!)
    val body = json.toRequestBody("application/json; charset=utf-8".toMediaType())
    postSaveVisitRemark(
        "/tgsAPI/visit",
        body,
        object : ResponseHandler<Entity<Boolean>>() {
            override fun onSuccessData(result: Entity<Boolean>) {
                if (result.isSucessce) {
                    if (completionState == 0) {
                        ToastUtils.showShort("保存成功")
                    } else {
                        ToastUtils.showShort("提交成功")
                    }
                    PostVisitMsg(0).post()
                    finish()
                } else {
                    ToastUtils.showShort(result.msg)
                }
            }

            override fun onErrorData(msg: String) {
                ToastUtils.showShort(msg)
            }
        }
    ).exeute()
}
