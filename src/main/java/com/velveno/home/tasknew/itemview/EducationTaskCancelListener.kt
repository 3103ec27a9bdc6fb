/*
 * Sends a cancel request for an education visit once the cancel dialog returns a reason, then
 * reports the server's reply. The JSON body holds data.visitId and the reason, and is sent through
 * putResultEnty on the IO dispatcher. Toasts and the follow-up message run on the main thread.
 */
package com.velveno.home.tasknew.itemview

import com.velveno.base.bean.post.PostVisitMsg
import com.velveno.base.utils.GsonUtils
import com.velveno.base.widget.toast.T
import com.velveno.date.PostMeetingData
import com.velveno.date.ResultTaskListData
import com.velveno.home.dialog.CancelVisitDialog
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class EducationTaskCancelListener(
    private val view: TaskIngNewView,
    private val data: ResultTaskListData
) :
    CancelVisitDialog.onResultCancelListener {
    override fun setResult(result: String) {

        // Any error thrown in this coroutine, including one rethrown by await, becomes a short
        // toast of its message, or of its toString when the message is null.
        CoroutineScope(view.job).launch(Dispatchers.Main + CoroutineExceptionHandler { _, e -> T.showShort(e.message ?: e.toString()) }) {
            val postData = async(Dispatchers.IO+ SupervisorJob()) {
                putResultEnty("/tgsAPI/education/cancel") {
                    json(
                        GsonUtils.toJson(
                            PostMeetingData(
                                data.visitId, result
                            )
                        )
                    )
                    addHeader("Authorization", view.variable);
                }
            }

            // Suspends the main-thread coroutine until the IO request finishes. A failure inside
            // async surfaces here and reaches the handler above.
            val enty = postData.await()
            // Both branches toast the server's msg, but only a successful reply posts
            // PostVisitMsg(0).
            if (enty.success) {
                T.showShort(enty.msg)
                PostVisitMsg(0).post()
            } else {
                T.showShort(enty.msg)
            }

        }
    }

}
