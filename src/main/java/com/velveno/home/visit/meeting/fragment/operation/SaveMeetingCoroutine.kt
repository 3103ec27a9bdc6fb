/*
 * Posts the meeting JSON to the conference add endpoint on the IO dispatcher and waits for the
 * result. On success it shows a toast, posts PostVisitMsg(0) and closes the activity. Otherwise it
 * shows the server's msg.
 */
package com.velveno.home.visit.meeting.fragment.operation

import com.blankj.utilcode.util.ToastUtils
import com.velveno.base.bean.post.PostVisitMsg
import com.velveno.date.ResultEnty
import com.velveno.home.net.Posts
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async

suspend fun CoroutineScope.saveMeetingCoroutine(activity: AddMeetingActivity, json: String) {
    val body = BodyPostRequestBlock(activity = activity, json = json)
    // Passing a SupervisorJob in the context makes it this async's parent in place of the calling
    // scope's job.
    async(Dispatchers.IO + SupervisorJob()) {
        Posts<ResultEnty>(
            path = "/tgsAPI/conference/add",
            block = body
        ).await()
    }.await().apply {
        if (success) {
            ToastUtils.showShort("保存成功")
            PostVisitMsg(0).post()
            activity.finish()
        } else {
            ToastUtils.showShort(msg)
        }
    }
}
