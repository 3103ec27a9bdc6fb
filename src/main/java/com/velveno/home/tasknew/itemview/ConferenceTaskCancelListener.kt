/*
 * Sends the reason typed in CancelVisitDialog for a conference task through putResultEnty to
 * /tgsAPI/conference/cancel. The JSON body is PostMeetingData built from the task's visitId and
 * the reason, with the Authorization header from view.variable. The server's msg is toasted either
 * way. An exception thrown by the request reaches the CoroutineExceptionHandler, which toasts its
 * message instead.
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

class ConferenceTaskCancelListener(
    private val view: TaskIngNewView,
    private val data: ResultTaskListData
) :
    CancelVisitDialog.onResultCancelListener {
    override fun setResult(result: String) {

        // Blocking request on IO, reply handled on Main.
        CoroutineScope(view.job).launch(Dispatchers.Main + CoroutineExceptionHandler { _, e -> T.showShort(e.message ?: e.toString()) }) {
            // With SupervisorJob() as parent, this request is not cancelled along with view.job.
            val postData = async(Dispatchers.IO + SupervisorJob()) {
                putResultEnty("/tgsAPI/conference/cancel") {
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

            // await rethrows a failure of the request here, so it reaches the handler and the
            // reply branch below is skipped.
            val enty = postData.await()
            if (enty.success) {
                // On success the toast shows the server's own msg, not a fixed text.
                T.showShort(enty.msg)
                // Posted only on success; a failure just shows the server message.
                PostVisitMsg(0).post()
            } else {
                T.showShort(enty.msg)
            }

        }
    }

}
