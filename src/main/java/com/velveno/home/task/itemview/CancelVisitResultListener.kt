/*
 * Handles the reason typed into the cancel dialog by cancelling a visit plan date. It builds a
 * JSON PutCancelDateVo and sends it as a POST on the IO dispatcher, then turns the response into
 * ResultEnty and reports it on the main thread. The request is built by hand, in the same steps as
 * putEducationRequest. All work runs under the view's job, and failures reach the handler attached
 * to the launch.
 */
package com.velveno.home.task.itemview

import com.drake.net.NetConfig
import com.drake.net.convert.NetConverter
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.drake.net.interceptor.RequestInterceptor
import com.drake.net.request.Method
import com.drake.net.request.setKType
import com.velveno.base.bean.post.PostVisitMsg
import com.velveno.base.utils.GsonUtils
import com.velveno.base.widget.toast.T
import com.velveno.date.ResultEnty
import com.velveno.date.ResultTaskListData
import com.velveno.date.vo.PutCancelDateVo
import com.velveno.home.dialog.CancelVisitDialog
import com.velveno.home.net.BodyPutRequest
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import java.lang.reflect.Type
import java.util.concurrent.CancellationException
import kotlin.reflect.typeOf

/**
 * 取消访视计划日期的结果回调，提交取消请求
 */
class CancelVisitResultListener(
    private val view: TaskIngView,
    private val data: ResultTaskListData
) : CancelVisitDialog.onResultCancelListener {


    override fun setResult(result: String) {

        // Any exception that escapes the block is shown as a toast, using its message or, if that
        // is null, its toString. This covers a null visitId and a failure rethrown by await.
        CoroutineScope(view.job).launch(Dispatchers.Main + CoroutineExceptionHandler { _, e -> T.showShort(e.message ?: e.toString()) }) {
            val visitId = data.visitId!!
            val body = PutCancelDateVo(visitId, 2, result)
            val json = GsonUtils.toJson(body)
            val block: (BodyPutRequest) -> Unit = { request ->
                request.json(json)
                request.addHeader("Authorization", view.variable)
            }
            // 在 IO 线程以 POST 方式提交，并将响应转换为 ResultEnty
            val deferred = async(Dispatchers.IO) {
                // execute() below blocks the IO thread, so this check is the only point where a
                // cancelled job stops the request before it is sent.
                if (!isActive) {
                    throw CancellationException()
                }
                val request = BodyPutRequest()
                request.setPath("/tgsAPI/visit/cancelVisitPlanDate")
                request.method = Method.POST
                request.setGroup(coroutineContext[CoroutineExceptionHandler])
                request.setTag(null)
                block.invoke(request)
                // The global interceptor runs after block, so it sees the JSON body and
                // Authorization header already set.
                val requestInterceptor: RequestInterceptor? = NetConfig.requestInterceptor
                requestInterceptor?.interceptor(request)
                request.okHttpRequest.setKType(typeOf<ResultEnty>())
                val response = request.okHttpClient.newCall(request.buildRequest()).execute()
                val converter: NetConverter = request.converter
                // NetException passes through unchanged. Any other converter failure is wrapped in
                // a ConvertException that carries the response.
                try {
                    val type: Type = CancelVisitResultTypeToken().type
                    converter.onConvert<ResultEnty>(type, response) as ResultEnty
                } catch (e: NetException) {
                    throw e
                } catch (e: Throwable) {
                    throw ConvertException(response, cause = e)
                }
            }
            // await rethrows a failure from the async here, and the launch's handler then toasts
            // it.
            val enty = deferred.await()
            // Both branches toast enty.msg; only success also posts PostVisitMsg(0).
            if (enty.success) {
                T.showShort(enty.msg)
                PostVisitMsg(0).post()
            } else {
                T.showShort(enty.msg)
            }
        }

    }
}
