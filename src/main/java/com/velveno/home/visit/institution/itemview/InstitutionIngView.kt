/*
 * Renders one in-progress visit record in a row and lets the user cancel the visit or pick a new
 * plan date for it. setData fills the labels from a ResultVisitListData and attaches every click
 * listener, so the buttons do nothing until it has run. The cancel dialog and the date picker each
 * launch a coroutine on the view's shared Job. That coroutine builds a POST carrying the stored
 * token, runs it synchronously on the IO dispatcher and converts the body to ResultEnty. On
 * success, cancelling calls post() on PostVisitMsg(0), while rescheduling writes the picked date
 * back into the record and the time label.
 */
package com.velveno.home.visit.institution.itemview

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import cn.addapp.pickers.common.LineConfig
import cn.addapp.pickers.picker.data.LayoutDatePicker
import com.blankj.utilcode.util.ToastUtils
import com.drake.net.NetConfig
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.drake.net.reflect.TypeToken
import com.drake.net.request.Method
import com.drake.net.request.setKType
import com.lxj.xpopup.XPopup
import com.velveno.base.bean.post.PostVisitMsg
import com.velveno.base.utils.GsonUtils
import com.velveno.base.utils.SpUtils
import com.velveno.base.utils.TimeUtils
import com.velveno.date.ResultEnty
import com.velveno.date.ResultVisitListData
import com.velveno.date.vo.PutCancelDateVo
import com.velveno.date.vo.PutUpdateVisitPlanDateVo
import com.velveno.home.R
import com.velveno.home.dialog.CancelVisitDialog
import com.velveno.home.dialog.RelevantSkuDialog
import com.velveno.home.net.BodyPutRequest
import java.util.concurrent.CancellationException
import kotlin.reflect.typeOf
import kotlinx.android.synthetic.main.item_institution_ing.view.*
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class InstitutionIngView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {


    init {
        // Inflates the row layout with this view as its parent, so the synthetic ids used below
        // (tvSku, tvType, tv_cancel and so on) resolve to its children.
        inflate(context, R.layout.item_institution_ing, this)
    }
    /**
     * The delegate is queried on every access with key "token" and default "", and the value is
     * sent unchanged as the Authorization header.
     */
    private val variable: String by SpUtils("token", "")

    /**
     * Created on first use and shared by every request coroutine from both buttons, across
     * repeated setData calls on this view.
     */
    private val job by lazy { Job() }


    fun setData(data: ResultVisitListData) {

        // A null detail list counts as zero; three details show "相关SKU(3)", while zero makes the
        // label INVISIBLE, so it keeps its space in the row.
        val size = data.tgsVisitDetails?.size ?: 0
        if (size != 0) {
            findViewById<TextView>(R.id.tvSku).visibility = VISIBLE
            findViewById<TextView>(R.id.tvSku).text = "相关SKU(${size.toString()})"
        } else {
            findViewById<TextView>(R.id.tvSku).visibility = INVISIBLE
            findViewById<TextView>(R.id.tvSku).text = "相关SKU(0)"
        }
        // Each setData replaces this listener, so the dialog lists the details of the record
        // passed most recently.
        tvSku.setOnClickListener {
            val relevantSkuDialog = RelevantSkuDialog(context)
            relevantSkuDialog.setList(data.tgsVisitDetails)
            XPopup.Builder(context).asCustom(relevantSkuDialog).show()
        }


        // Sources 0 and 2 show the modify-time button only while visitTime is empty, and source 1
        // always hides it; any other value leaves the tag and the button as an earlier call set
        // them.
        when (data.visitSource) {
            0 -> {
                tvType.text = "计划拜访"
                tvType.setBackgroundResource(R.drawable.share_visit_tag_plan1)
                tvType.setTextColor(ContextCompat.getColor(context, R.color.visit_type_top_1))
                if (!TextUtils.isEmpty(data.visitTime)) {
                    tvModifyTime.visibility = GONE
                } else {
                    tvModifyTime.visibility = VISIBLE
                }
            }
            1 -> {
                tvType.text = "现场拜访"
                tvType.setBackgroundResource(R.drawable.share_visit_tag_plan2)
                tvType.setTextColor(ContextCompat.getColor(context, R.color.visit_type_top_2))
                tvModifyTime.visibility = GONE
            }
            2 -> {
                tvType.text = "下达任务"
                tvType.setBackgroundResource(R.drawable.share_visit_tag_plan3)
                tvType.setTextColor(ContextCompat.getColor(context, R.color.visit_type_top_3))
                if (!TextUtils.isEmpty(data.visitTime)) {
                    tvModifyTime.visibility = GONE
                } else {
                    tvModifyTime.visibility = VISIBLE
                }

            }
        }




        // TextUtils.isEmpty treats null as empty, so the !! is reached only with a non-null
        // visitTime, which is reformatted, while planDate is shown raw.
        if (!TextUtils.isEmpty(data.visitTime)) {
            tvVisitTime.text=TimeUtils.getString2yyss2(data.visitTime!!)
        } else {
            tvVisitTime.text = data.planDate
        }





        visitTypeName.text = data.visitTypeName

        tvVisitName.text = data.visitOrgName


        tv_cancel.setOnClickListener {
            val cancelVisitDialog = CancelVisitDialog(context)
            cancelVisitDialog.setResultCancelListener(object : CancelVisitDialog.onResultCancelListener {
                override fun setResult(result: String) {
                    // Runs on the Main dispatcher so the toasts after await execute on the UI
                    // thread.
                    CoroutineScope(job).launch(Dispatchers.Main) {
                        // This local data shadows the outer record, and the dialog's result string
                        // becomes the third constructor argument.
                        val data = PutCancelDateVo(data.visitId, 2, result)
                        val dataStr = GsonUtils.toJson(data)
                        // Adding SupervisorJob() makes it, not the launching coroutine, the parent
                        // of this async, so a failure inside the block surfaces only as an
                        // exception from await and is caught below.
                        val thisEnty = try { async(Dispatchers.IO + SupervisorJob()) {
                            // Bails out before any network work if the coroutine was already
                            // cancelled.
                            if (!isActive) throw CancellationException()
                            val path = "/tgsAPI/visit/cancelVisitPlanDate"
                            val postRequest = BodyPutRequest()
                            postRequest.setPath(path)
                            postRequest.method = Method.POST
                            postRequest.setGroup(coroutineContext[CoroutineExceptionHandler.Key])
                            postRequest.setTag(null)
                            postRequest.json(dataStr)
                            postRequest.addHeader("Authorization", variable)
                            // The global interceptor, when one is configured, runs after the body
                            // and header are set, so it sees and can change them.
                            NetConfig.requestInterceptor?.interceptor(postRequest)
                            // 同步执行请求并转换为 ResultEnty
                            postRequest.okHttpRequest.setKType(typeOf<ResultEnty>())
                            // execute() blocks the current IO thread until the response arrives,
                            // and that response is handed straight to the converter.
                            val response = postRequest.okHttpClient.newCall(postRequest.buildRequest()).execute()
                            // A NetException passes through unchanged, and any other conversion
                            // failure is wrapped in a ConvertException that keeps the response.
                            try {
                                postRequest.converter.onConvert<ResultEnty>(
                                    object : TypeToken<ResultEnty>() {}.type, response
                                ) as ResultEnty
                            } catch (e: NetException) {
                                throw e
                            } catch (e: Throwable) {
                                throw ConvertException(response, cause = e)
                            }
                        }.await() } catch (e: Exception) {
                            // Every failure except cancellation is toasted, using toString when
                            // the message is null, and return skips the result handling.
                            if (e !is CancellationException) ToastUtils.showShort(e.message ?: e.toString())
                            return@launch
                        }
                        // Both outcomes show the server's msg, but only success sends the
                        // PostVisitMsg(0) notification.
                        if (thisEnty.success) {
                            ToastUtils.showShort(thisEnty.msg)
                            PostVisitMsg(0).post()
                        } else {
                            ToastUtils.showShort(thisEnty.msg)
                        }
                    }
                }
            })
            XPopup.Builder(context).moveUpToKeyboard(false).asCustom(cancelVisitDialog).show()
        }
        tvModifyTime.setOnClickListener {

            // The cast requires this view to have been created with an Activity context, otherwise
            // the click throws ClassCastException.
            val picker = LayoutDatePicker(context as Activity)
            picker.setCanLoop(false) //禁用循环
            picker.setWheelModeEnable(true)
            picker.setTopPadding(15)
            picker.setCancelTextSize(13)
            //设置分割线颜色
            val lineConfig = LineConfig()
            lineConfig.color = ContextCompat.getColor(context, R.color.line)
            lineConfig.alpha = 140
            picker.setLineConfig(lineConfig)
            //设置字体颜色
            picker.setCancelTextColor(ContextCompat.getColor(context, R.color.txt_color_9))
            picker.setSubmitTextColor(ContextCompat.getColor(context, R.color.colorAccent))
            picker.setTopLineColor(ContextCompat.getColor(context, R.color.edit_bg_line))
            picker.setSelectedTextColor(ContextCompat.getColor(context, R.color.txt_color_6))
            val today = TimeUtils.getToday()
            val lastMonthDay = TimeUtils.getToday(TimeUtils.getLastMonthDate())
            // The selectable range starts today and ends at the day that
            // TimeUtils.getLastMonthDate yields.
            picker.setRangeStart(today.year, today.month, today.day)
            picker.setRangeEnd(lastMonthDay.year, lastMonthDay.month, lastMonthDay.day)
            picker.setLabel("", "", "")
            picker.setWeightEnable(true)
            picker.setCanLinkage(true)
            picker.setOnDatePickListener(LayoutDatePicker.OnYearMonthDayPickListener { year, month, day ->

                val times = "$year-$month-$day"
                // The month and day are not zero-padded, so month 3 and day 5 produce a string
                // ending in "-3-5", and that exact string is what the request sends.
                CoroutineScope(job).launch(Dispatchers.Main) {
                    val vo = PutUpdateVisitPlanDateVo(data.visitId, times)
                    val dataStr = GsonUtils.toJson(vo)
                    // Follows the same synchronous request, conversion and error path as the
                    // cancel flow, only with a different path and body.
                    val thisEnty = try { async(Dispatchers.IO + SupervisorJob()) {
                        if (!isActive) throw CancellationException()
                        val path = "/tgsAPI/visit/updateVisitPlanDate"
                        val postRequest = BodyPutRequest()
                        postRequest.setPath(path)
                        postRequest.method = Method.POST
                        postRequest.setGroup(coroutineContext[CoroutineExceptionHandler.Key])
                        postRequest.setTag(null)
                        postRequest.json(dataStr)
                        postRequest.addHeader("Authorization", variable)
                        NetConfig.requestInterceptor?.interceptor(postRequest)
                        // 同步执行请求并转换为 ResultEnty
                        postRequest.okHttpRequest.setKType(typeOf<ResultEnty>())
                        val response = postRequest.okHttpClient.newCall(postRequest.buildRequest()).execute()
                        try {
                            postRequest.converter.onConvert<ResultEnty>(
                                object : TypeToken<ResultEnty>() {}.type, response
                            ) as ResultEnty
                        } catch (e: NetException) {
                            throw e
                        } catch (e: Throwable) {
                            throw ConvertException(response, cause = e)
                        }
                    }.await() } catch (e: Exception) {
                        if (e !is CancellationException) ToastUtils.showShort(e.message ?: e.toString())
                        return@launch
                    }
                    if (thisEnty.success) {
                        // On success both visitTime and planDate take the picked string, and the
                        // label shows it without the getString2yyss2 formatting that setData
                        // applies. The modify-time button's visibility is left unchanged here.
                        data.visitTime = times
                        data.planDate = times
                        tvVisitTime.text = times
                        ToastUtils.showShort(thisEnty.msg)
                    } else {
                        ToastUtils.showShort(thisEnty.msg)
                    }
                }
            })
            // The picker's range, colours and listener must all be set before this call, because
            // it opens the picker with them.
            picker.shows()

        }
    }
}
