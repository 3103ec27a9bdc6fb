/*
 * Shows one in-progress meeting in a list and lets the user cancel it. setData fills in the name,
 * area, source tag and type from a ResultMeetingListData and wires up the cancel button. Tapping
 * that button opens a CancelVisitDialog; the reason the user enters is stored in data.remark, and
 * updateStatus then sends the whole record as JSON to the cancel endpoint. On success it shows the
 * server message, posts PostVisitMsg(0) and sets the "cancelResult" channel to true; otherwise
 * only a toast appears.
 */
package com.velveno.home.visit.meeting.itemview

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.ToastUtils
import com.drake.net.NetConfig
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.drake.net.reflect.TypeToken
import com.drake.net.request.Method
import com.drake.net.request.setKType
import com.lxj.xpopup.XPopup
import com.velveno.base.bean.post.PostVisitMsg
import com.velveno.base.utils.LiveDataBus
import com.velveno.base.utils.GsonUtils
import com.velveno.base.utils.SpUtils
import com.velveno.date.ResultEnty
import com.velveno.date.ResultMeetingListData
import com.velveno.home.R
import com.velveno.home.dialog.CancelVisitDialog
import com.velveno.home.net.BodyPutRequest
import java.util.concurrent.CancellationException
import kotlin.reflect.typeOf
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class MeetingIngItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    /**
     * Every cancel request from this view is launched under this one SupervisorJob, so a failed
     * request leaves it free for the next one.
     */
    private val job: CompletableJob by lazy {
        SupervisorJob()
    }
    /**
     * Read through SpUtils under the key "token" and sent unchanged as the Authorization header of
     * the cancel request.
     */
    private val variable: String by SpUtils("token", "")

    init {
        inflate(context, R.layout.item_meeting_ing, this)

    }

    fun setData(data: ResultMeetingListData) {
        findViewById<TextView>(R.id.tvName).text = "" + data.skuName;
        // The area line is shown only for a non-empty province, joining three parts with dashes,
        // e.g. A, B, C gives "A-B-C".
        if (!TextUtils.isEmpty(data.province)) {
            findViewById<TextView>(R.id.tvAreaName).visibility = View.VISIBLE;
            findViewById<TextView>(R.id.tvAreaName).text =
                data.province + "-" + data.city + "-" + data.county;
        } else {
            findViewById<TextView>(R.id.tvAreaName).visibility = View.GONE;
        }
        // Source 0 gets the self-created tag in style 1 and source 1 the assigned-task tag in
        // style 3; any other value leaves the tag's previous text and style in place.
        when (data.conferenceSource) {
            0 -> {
                findViewById<TextView>(R.id.tvType).text = "自主创建";
                findViewById<TextView>(R.id.tvType).setBackgroundResource(R.drawable.share_visit_tag_plan1)
                findViewById<TextView>(R.id.tvType).setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.visit_type_top_1
                    )
                );
            }
            1 -> {
                findViewById<TextView>(R.id.tvType).text = "下达任务";
                findViewById<TextView>(R.id.tvType).setBackgroundResource(R.drawable.share_visit_tag_plan3)
                findViewById<TextView>(R.id.tvType).setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.visit_type_top_3
                    )
                );
            }
        }

        findViewById<TextView>(R.id.tvTypeName).text = data.conferenceTypeName;

        // The listener is replaced on every setData call, so it always acts on the most recently
        // bound record.
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            val cancelVisitDialog = CancelVisitDialog(context)
            cancelVisitDialog.setResultCancelListener(object :
                CancelVisitDialog.onResultCancelListener {
                override fun setResult(result: String) {
                    // The reason is written into the same data object the caller passed in, so
                    // that object carries the remark after the dialog closes.
                    data.remark = result
                    updateStatus(data)
                }

            })
            XPopup.Builder(context).moveUpToKeyboard(false)
                .asCustom(cancelVisitDialog)
                .show();
        }
    }

    private fun updateStatus(data: ResultMeetingListData) {
        // Runs on the main thread under the shared job; the handler turns any exception reaching
        // it, including network and conversion errors, into a toast of its message.
        CoroutineScope(job).launch(Dispatchers.Main + CoroutineExceptionHandler { _, e ->
            ToastUtils.showShort(e.message ?: "")
        }) {
            // Passing a new SupervisorJob makes it this async's parent, so cancelling the shared
            // job does not cancel the request; a failure still surfaces when await() is called.
            val result = async(Dispatchers.IO + SupervisorJob()) {
                if (!isActive) throw CancellationException()
                // Builds and executes the cancel request synchronously on the IO dispatcher
                val httpRequest = BodyPutRequest()
                httpRequest.setPath("/tgsAPI/conference/cancel")
                httpRequest.method = Method.POST
                httpRequest.setGroup(coroutineContext[CoroutineExceptionHandler])
                httpRequest.setTag(null)
                httpRequest.json(
                    GsonUtils.toJson(data)
                )
                httpRequest.addHeader("Authorization", variable)
                // If a global request interceptor is configured, it can change the request before
                // it is built.
                NetConfig.requestInterceptor?.interceptor(httpRequest)
                httpRequest.okHttpRequest.setKType(typeOf<ResultEnty>())
                // execute() blocks until the response arrives, which is why this runs on the IO
                // dispatcher.
                val response = httpRequest.okHttpClient.newCall(httpRequest.buildRequest()).execute()
                // A NetException from the converter is rethrown as is; any other error is wrapped
                // in a ConvertException carrying the response.
                try {
                    httpRequest.converter.onConvert<ResultEnty>(
                        object : TypeToken<ResultEnty>() {}.type,
                        response
                    ) as ResultEnty
                } catch (e: NetException) {
                    throw e
                } catch (e: Throwable) {
                    throw ConvertException(response, cause = e)
                }
            }
            // After the first await(), later calls return the same finished result and send no new
            // request.
            if (result.await().success) {
                ToastUtils.showShort(result.await().msg);
                PostVisitMsg(0).post()
                LiveDataBus.get().getChannel<Boolean>("cancelResult").value = true
            } else {
                ToastUtils.showShort(result.await().msg);
            }
        }
    }
}
