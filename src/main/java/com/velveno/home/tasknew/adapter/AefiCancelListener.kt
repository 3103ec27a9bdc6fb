/*
 * Implements the cancel dialog's result callback. It sends the remark as a query parameter with
 * the adapter's authorization header, awaits a ResultEnty and shows a toast. A successful cancel
 * also posts PostVisitMsg(0), and a failed request shows the exception message.
 */
package com.velveno.home.tasknew.adapter

import com.drake.net.Post
import com.drake.net.request.BodyRequest
import com.velveno.base.bean.ResultTaskListBeanData
import com.velveno.base.bean.post.PostVisitMsg
import com.velveno.base.widget.toast.T
import com.velveno.date.ResultEnty
import com.velveno.home.dialog.CancelVisitDialog
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.net.URLEncoder

class AefiCancelListener(private val adapter: TaskIngNewAdapter,private val data: ResultTaskListBeanData):CancelVisitDialog.onResultCancelListener {
    override fun setResult(result: String) {
        // Launching on adapter.job ties the request to that job, so cancelling the job also
        // cancels this coroutine.
        CoroutineScope(adapter.job).launch(Dispatchers.Main) {

            val body : BodyRequest.() -> Unit = {
                addHeader("Authorization",adapter.variable)
            }

            // the remark is free text, so it is encoded before going into the query
            val remark = URLEncoder.encode(result, "UTF-8")
            val enty = try {
                Post<ResultEnty>("/tgsAPI/aefi/cancelAEFI?aefiId=${data.visitId}&remark=$remark", block = body)
                    .await()
            } catch (e: CancellationException) {
                // Cancellation is rethrown here so that the generic catch below does not report it
                // as a failure toast.
                throw e
            } catch (e: Exception) {
                T.showShort(e.message ?: e.toString())
                return@launch
            }
            if (enty.success){
                T.showShort("取消成功")
                PostVisitMsg(0).post()
            }else T.showShort(enty.msg)
        }
    }

}
