/*
 * Turns the remark from CancelVisitDialog into a PutCancelDateVo and sends it through
 * VisitPlanCancelRequest on an IO thread. It reports the outcome on Main. Both branches pass the
 * server msg to T.showShort; only success also posts PostVisitMsg(0).
 */
package com.velveno.home.tasknew.itemview

import com.velveno.base.bean.post.PostVisitMsg
import com.velveno.base.utils.GsonUtils
import com.velveno.base.widget.toast.T
import com.velveno.date.ResultTaskListData
import com.velveno.date.vo.PutCancelDateVo
import com.velveno.home.dialog.CancelVisitDialog
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class VisitPlanCancelListener(
    private val view: TaskIngNewView,
    private val data: ResultTaskListData) : CancelVisitDialog.onResultCancelListener {
    override fun setResult(result: String) {
        // Exceptions go to this handler, whose message is passed to T.showShort. That includes the
        // exception from visitId!! when visitId is null.
        CoroutineScope(view.job).launch(Dispatchers.Main + CoroutineExceptionHandler { _, e -> T.showShort(e.message ?: e.toString()) }) {

            val data2 = PutCancelDateVo(data.visitId!!, 2, result)
            val json = GsonUtils.toJson(data2)

            // invoke calls the blocking execute(), which is why it runs on the IO dispatcher;
            // await then resumes the coroutine on Main.
            val resultData = async(Dispatchers.IO + SupervisorJob()) {
                VisitPlanCancelRequest(
                    "/tgsAPI/visit/cancelVisitPlanDate", null, VisitPlanCancelBody(json, view)
                ).invoke(this)

            }.await()


            if (resultData.success) {
                T.showShort(resultData.msg)
                PostVisitMsg(0).post()
            } else {
                T.showShort(resultData.msg)
            }
        }
    }
}
