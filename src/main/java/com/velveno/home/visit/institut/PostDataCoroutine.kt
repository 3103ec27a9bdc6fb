/*
 * Posts the visit JSON to /tgsAPI/visit and reacts to the server result. On success it shows msg,
 * posts a PostVisitMsg and finishes the activity; otherwise it shows the server's msg.
 */
package com.velveno.home.visit.institut

import com.blankj.utilcode.util.ToastUtils
import com.velveno.base.bean.post.PostVisitMsg
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async

internal suspend fun CoroutineScope.postDataCoroutine(
    activity: EditNewVisitActivity,
    msg: String,
    json: String
) {
    val body = PostDataBodyBlock(json, activity)

    // postVisit executes the call synchronously, so it runs on the IO dispatcher.
    val deferred = async(Dispatchers.IO + SupervisorJob()) {
        val postVisit = postVisit("/tgsAPI/visit", block = body)
        postVisit
    }

    val ent = deferred.await()
    if (ent.success) {
        ToastUtils.showShort(msg)
        PostVisitMsg(0).post()
        activity.finish()
    } else {
        ToastUtils.showShort(ent.msg)
    }

}
