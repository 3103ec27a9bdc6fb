/*
 * Handles the reason typed into the cancel dialog by posting a cancel request for an AEFI record,
 * keyed by the task's visitId and sent with the view's Authorization value. The coroutine runs
 * under the view's job, so cancelling that job stops it. On success it shows a fixed toast and
 * posts PostVisitMsg(0); otherwise it toasts the server's msg.
 */
package com.velveno.home.task.itemview

import com.drake.net.Post
import com.drake.net.request.BodyRequest
import com.velveno.base.bean.post.PostVisitMsg
import com.velveno.base.widget.toast.T
import com.velveno.date.ResultEnty
import com.velveno.date.ResultTaskListData
import com.velveno.home.dialog.CancelVisitDialog
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.net.URLEncoder

/**
 * 取消 AEFI 的结果回调，提交取消请求
 */
class AefiCancelResultListener(
    private val view: TaskIngView,
    private val data: ResultTaskListData
) : CancelVisitDialog.onResultCancelListener {

    override fun setResult(result: String) {
        CoroutineScope(view.job).launch(Dispatchers.Main) {
            // 备注作为查询参数传递，需要编码
            val urls = "/tgsAPI/aefi/cancelAEFI?aefiId=${data.visitId}&remark=${URLEncoder.encode(result, "UTF-8")}"
            val body: BodyRequest.() -> Unit = {
                addHeader("Authorization", view.variable)
            }
            val deferred = Post<ResultEnty>(urls, block = body)
            // Cancellation is rethrown so a cancelled job ends the coroutine normally, while any
            // other request failure ends the launch silently with no toast.
            val enty = try {
                deferred.await()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                return@launch
            }
            if (enty.success) {
                T.showShort("\u53d6\u6d88\u6210\u529f")
                PostVisitMsg(0).post()
            } else {
                T.showShort(enty.msg)
            }
        }
    }
}
