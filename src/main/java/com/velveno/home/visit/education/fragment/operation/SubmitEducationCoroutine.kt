/*
 * Posts the education JSON to "/tgsAPI/education" on the IO dispatcher and waits for the result.
 * On success it shows a toast, posts a visit message and closes the activity; otherwise it shows
 * the server's message.
 */
package com.velveno.home.visit.education.fragment.operation

import com.velveno.base.bean.post.PostVisitMsg
import com.velveno.base.widget.toast.T
import com.velveno.date.ResultEnty
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async

internal class SubmitEducationCoroutine(
    private val activity: AddEducationActivity,
    private val json: String
) {
    suspend fun submit(scope: CoroutineScope) {
        val body = AddEducationActivityInitView15Body(activity, json)
        // A new SupervisorJob becomes this async's parent, so the job is not a child of the
        // scope's job.
        val deferred = scope.async(
            Dispatchers.IO + SupervisorJob()
        ) {
            PostEducationAsync("/tgsAPI/education", null, body).invoke(this)
        }
        // await throws any error from the request, such as a ConvertException, to the caller of
        // submit.
        val entry: ResultEnty = deferred.await()
        if (entry.success) {
            T.showShort("添加成功")
            PostVisitMsg(0).post()
            activity.finish()
        } else {
            T.showShort(entry.msg)
        }
    }
}
