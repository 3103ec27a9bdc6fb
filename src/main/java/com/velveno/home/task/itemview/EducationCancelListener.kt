/*
 * Cancels an education request the same way: sends visitId and the dialog's result as JSON to the
 * education cancel endpoint, then passes the reply's msg to T.showShort and posts PostVisitMsg(0)
 * only when success is true.
 */
package com.velveno.home.task.itemview

import com.velveno.base.bean.post.PostVisitMsg
import com.velveno.base.utils.GsonUtils
import com.velveno.base.widget.toast.T
import com.velveno.date.PostMeetingData
import com.velveno.date.ResultEnty
import com.velveno.date.ResultTaskListData
import com.velveno.home.dialog.CancelVisitDialog
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class EducationCancelListener(
    private val v: TaskIngView, private val data: ResultTaskListData
) : CancelVisitDialog.onResultCancelListener {
    override fun setResult(result: String) {
        // There is no try/catch here, so a failure from await leaves the block before enty is
        // read; this empty handler is also what Puts passes to setGroup.
        CoroutineScope(v.job).launch(Dispatchers.Main + CoroutineExceptionHandler { _, _ -> }) {
            val enty =
                Puts<ResultEnty>("/tgsAPI/education/cancel", block = {// 取消教育
                    json(GsonUtils.toJson(PostMeetingData(data.visitId, result)))
                    addHeader("Authorization", v.variable)
                }).await()
            if (enty.success) {
                T.showShort(enty.msg)
                PostVisitMsg(0).post()
            } else {
                T.showShort(enty.msg)
            }
        }
    }
}
