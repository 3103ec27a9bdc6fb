/*
 * Cancels through /tgsAPI/education/cancel by posting a JSON body of visitId and the dialog's
 * remark. The request is built and executed by hand on the IO dispatcher instead of through a
 * helper call. The request's converter turns the response into a ResultEnty. On success the server
 * message is shown and PostVisitMsg(0) is posted; otherwise only the message is shown. Any failure
 * other than cancellation ends the coroutine without a message.
 */
package com.velveno.home.tasknew.adapter

import com.drake.net.NetConfig
import com.drake.net.convert.NetConverter
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.drake.net.reflect.TypeToken
import com.drake.net.request.Method
import com.drake.net.request.setKType
import com.velveno.base.bean.ResultTaskListBeanData
import com.velveno.base.bean.post.PostVisitMsg
import com.velveno.base.utils.GsonUtils
import com.velveno.base.widget.toast.T
import com.velveno.date.PostEducationData
import com.velveno.date.ResultEnty
import com.velveno.home.dialog.CancelVisitDialog
import com.velveno.home.net.BodyPutRequest
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import java.util.concurrent.CancellationException
import kotlin.reflect.typeOf

class EducationCancelListener(private val adapter: TaskIngNewAdapter,private val data: ResultTaskListBeanData):CancelVisitDialog.onResultCancelListener {

    override fun setResult(result: String) {
        CoroutineScope(adapter.job).launch(Dispatchers.Main) {

            val body : BodyPutRequest.() -> Unit = {
                json(GsonUtils.toJson(PostEducationData(data.visitId,result)))
                addHeader("Authorization",adapter.variable)
            }
            // request sent with a BodyPutRequest body, executed on IO and converted to ResultEnty
            val enty = try {
                // Adding a new SupervisorJob makes it the parent of this async. An exception
                // thrown inside therefore comes out only through await below and does not cancel
                // the launching coroutine.
                async(Dispatchers.IO + SupervisorJob()) {
                if (!isActive) throw CancellationException()
                val request = BodyPutRequest()
                request.setPath("/tgsAPI/education/cancel")
                request.method = Method.POST
                request.setGroup(coroutineContext[CoroutineExceptionHandler])
                request.setTag(null)
                request.body()
                NetConfig.requestInterceptor?.interceptor(request)
                // Records ResultEnty as the expected result type on the OkHttp request, matching
                // the TypeToken passed to onConvert.
                request.okHttpRequest.setKType(typeOf<ResultEnty>())
                // execute() blocks the calling thread, which is why this block runs on
                // Dispatchers.IO.
                val response = request.okHttpClient.newCall(request.buildRequest()).execute()
                val converter: NetConverter = request.converter
                try {
                    converter.onConvert<Any>(object : TypeToken<ResultEnty>() {}.type, response) as ResultEnty
                } catch (e: NetException) {
                    throw e
                } catch (e: Throwable) {
                    throw ConvertException(response, cause = e)
                }
            }.await()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                return@launch
            }
            if (enty.success){
                T.showShort(enty.msg)
                PostVisitMsg(0).post()
            }else T.showShort(enty.msg)
        }
    }
}
