/*
 * Cancels a conference request: once the cancel dialog gives its result, sends visitId and that
 * result as JSON to the conference cancel endpoint, then passes the reply's msg to T.showShort and
 * posts PostVisitMsg(0) on success.
 */
package com.velveno.home.task.itemview

import com.velveno.base.bean.post.PostVisitMsg
import com.velveno.base.utils.GsonUtils
import com.velveno.base.widget.toast.T
import com.velveno.date.PostMeetingData
import com.velveno.date.ResultEnty
import com.velveno.date.ResultTaskListData
import com.velveno.home.dialog.CancelVisitDialog
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ConferenceCancelListener(
    private val v: TaskIngView, private val data: ResultTaskListData
) : CancelVisitDialog.onResultCancelListener {
    override fun setResult(result: String) {
        // The launch is tied to v.job, so cancelling that job also cancels this request; the reply
        // is handled on Main.
        CoroutineScope(v.job).launch(Dispatchers.Main) {
            val enty = try {
                Puts<ResultEnty>("/tgsAPI/conference/cancel", block = {// 取消申请会议
                    json(GsonUtils.toJson(PostMeetingData(data.visitId, result)))
                    addHeader("Authorization", v.variable)
                }).await()
            } catch (e: Exception) {
                // Cancellation is rethrown so it still ends the coroutine, while any other failure
                // ends it quietly with nothing shown.
                if (e is CancellationException) throw e
                return@launch
            }
            if (enty.success) {
                T.showShort(enty.msg)
                PostVisitMsg(0).post()
            } else {
                T.showShort(enty.msg)
            }
        }
    }
}
