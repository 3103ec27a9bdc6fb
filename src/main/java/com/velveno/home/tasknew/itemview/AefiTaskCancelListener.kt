/*
 * Sends the remark typed into CancelVisitDialog to the AEFI cancel endpoint for this item's
 * visitId, with view.variable as the Authorization header. On success it posts PostVisitMsg(0);
 * otherwise the server msg goes to T.showShort.
 */
package com.velveno.home.tasknew.itemview

import com.drake.net.Post
import com.velveno.base.bean.post.PostVisitMsg
import com.velveno.base.widget.toast.T
import com.velveno.date.ResultEnty
import com.velveno.date.ResultTaskListData
import com.velveno.home.dialog.CancelVisitDialog
import java.net.URLEncoder
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

//aefi任务取消请求

class AefiTaskCancelListener(
    private val view: TaskIngNewView,
    private val data: ResultTaskListData,
) : CancelVisitDialog.onResultCancelListener {
    override fun setResult(result: String) {


        // The launch runs in view.job, so cancelling that job cancels the request. Any thrown
        // exception reaches the handler, which passes its message to T.showShort.
        CoroutineScope(view.job).launch(Dispatchers.Main + CoroutineExceptionHandler { _, e -> T.showShort(e.message ?: e.toString()) }) {


            // The remark is URL-encoded as UTF-8, so & or = in it cannot break the query string;
            // for example, "a b&c" becomes a+b%26c.
            val path = "/tgsAPI/aefi/cancelAEFI?aefiId=${data.visitId}&remark=${URLEncoder.encode(result, "UTF-8")}"
            val resultData = Post<ResultEnty>(path) {
                addHeader("Authorization", view.variable)
            }.await()


            if (resultData.success) {
                T.showShort("取消成功")
                PostVisitMsg(0).post()
            } else {
                T.showShort(resultData.msg)
            }


        }

    }
}
