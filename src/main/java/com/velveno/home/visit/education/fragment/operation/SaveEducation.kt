/*
 * Posts education JSON with the activity's Authorization value. On success it shows a toast, posts
 * PostVisitMsg(0) and closes the activity; otherwise it toasts the server message.
 */
package com.velveno.home.visit.education.fragment.operation

import com.blankj.utilcode.util.ToastUtils
import com.velveno.base.bean.post.PostVisitMsg
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async

suspend fun EditEducationActivity.saveEducation(scope:CoroutineScope,json:String){

    // The new SupervisorJob becomes the parent of this async, so its failure does not cancel
    // scope, and await() rethrows it here.
    val data =  scope.async(Dispatchers.IO + SupervisorJob()) {
        postBodyRequest(setPath = "/tgsAPI/education", setTag = null) {
            json(json)
            addHeader("Authorization", variable)
        }
    }.await()
    if (data.success){
        ToastUtils.showShort("保存成功")
        PostVisitMsg(0).post()
        finish()
    }else{
        ToastUtils.showShort(data.msg)
    }



}
