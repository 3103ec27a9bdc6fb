/*
 * Sends the dialog's cancellation reason as the remark of a PutCancelDateVo, POSTed as JSON to the
 * visit plan date cancel path. The VO is serialized on Main before the body block is built. The
 * block then only sets that JSON and the Authorization header from adapter.variable. The blocking
 * call runs in an async on Dispatchers.IO, and the launched coroutine awaits it. Failures return
 * without feedback; success posts PostVisitMsg(0) after passing msg to T.showShort.
 */
package com.velveno.home.tasknew.adapter

import com.drake.net.NetConfig
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.drake.net.reflect.TypeToken
import com.drake.net.request.Method
import com.drake.net.request.setKType
import com.velveno.base.bean.ResultTaskListBeanData
import com.velveno.base.bean.post.PostVisitMsg
import com.velveno.base.utils.GsonUtils
import com.velveno.base.widget.toast.T
import com.velveno.date.ResultEnty
import com.velveno.date.vo.PutCancelDateVo
import com.velveno.home.dialog.CancelVisitDialog
import com.velveno.home.net.BodyPutRequest
import java.util.concurrent.CancellationException
import kotlin.reflect.typeOf
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class ItemViewVDataCancelListener(
    private val adapter: TaskIngNewAdapter,
    private val data: ResultTaskListBeanData
) : CancelVisitDialog.onResultCancelListener {
    override fun setResult(result: String) {
        CoroutineScope(adapter.job).launch(Dispatchers.Main) {
            // visitId!! throws before any request is built if the visit has no id; completionState
            // is always 2.
            val putCancelDateVo =
                PutCancelDateVo(data.visitId!!, completionState = 2, remark = result)
            val ss = GsonUtils.toJson(putCancelDateVo)
            val body: BodyPutRequest.() -> Unit = {
                json(ss)
                addHeader("Authorization", adapter.variable)
            }

            // Builds the request with the body block, executes it and converts the response
            val resultObject = try {
                async(Dispatchers.IO + SupervisorJob()) {
                // If this async job is already cancelled, no request is built or sent.
                if (!isActive) throw CancellationException()
                val request = BodyPutRequest()
                request.setPath("/tgsAPI/visit/cancelVisitPlanDate")
                request.method = Method.POST
                // Passes the CoroutineExceptionHandler found in the context, or null if there is
                // none, as the request group.
                request.setGroup(coroutineContext[CoroutineExceptionHandler])
                request.setTag(null)
                // Applies the body block, adding the JSON serialized earlier and the Authorization
                // header.
                request.body()
                NetConfig.requestInterceptor?.interceptor(request)
                request.okHttpRequest.setKType(typeOf<ResultEnty>())
                val response = request.okHttpClient.newCall(request.buildRequest()).execute()
                try {
                    request.converter.onConvert<ResultEnty>(
                        object : TypeToken<ResultEnty>() {}.type,
                        response
                    ) as ResultEnty
                } catch (e: NetException) {
                    // A NetException passes through unchanged and reaches the outer catch like any
                    // other failure.
                    throw e
                } catch (e: Throwable) {
                    // Any other converter error is wrapped in a ConvertException that keeps the
                    // response.
                    throw ConvertException(response, cause = e)
                }
            }.await()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                // Returning here skips both branches below, so neither T.showShort nor
                // PostVisitMsg runs for a failed or unconvertible reply.
                return@launch
            }
            if (resultObject.success) {
                T.showShort(resultObject.msg)
                PostVisitMsg(0).post()
            } else {
                T.showShort(resultObject.msg)
            }
        }
    }
}
