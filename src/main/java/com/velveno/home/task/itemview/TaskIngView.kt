/*
 * A list-row view that binds one ResultTaskListData task. It shows the SKU count, organization
 * name, time, source tag and type name, and wires the SKU, cancel and date-change buttons. setData
 * does the binding: it first hides the cancel and modify-time buttons, then uses data.type to
 * choose one of four helpers that style the source tag, and sets the matching cancel-dialog
 * listener. Picking a new date launches updateVisitDate on the main dispatcher as a child of job.
 * Those children are cancelled when the view leaves the window, while job itself stays usable.
 */
package com.velveno.home.task.itemview

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

import androidx.core.content.ContextCompat

import cn.addapp.pickers.common.LineConfig
import cn.addapp.pickers.picker.data.LayoutDatePicker

import com.lxj.xpopup.XPopup
import com.velveno.base.utils.SpUtils
import com.velveno.base.utils.TimeUtils
import com.velveno.base.widget.toast.T
import com.velveno.date.ResultTaskListData
import com.velveno.home.R
import com.velveno.home.dialog.CancelVisitDialog
import com.velveno.home.dialog.RelevantSkuDialog

import kotlinx.android.synthetic.main.item_institution_ing.view.*
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch

/**
 * JvmOverloads generates the (context) and (context, attrs) constructors that code and XML
 * inflation call.
 */
class TaskIngView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(
    context, attrs, defStyleAttr
) {

    /**
     * Parent of the coroutines launched from the date picker; created on first use. A supervisor,
     * so one failed request does not cancel the later ones.
     */
    internal val job by lazy {
        SupervisorJob()
    }
    /**
     * Read through the SpUtils delegate under key "token"; AuthHeaderBlock sends this value as the
     * Authorization header.
     */
    val variable: String by SpUtils("token", "")
    /**
     * The property already compiles to a JVM getVariable, so this function needs a different JVM
     * name to avoid a signature clash.
     */
    @JvmName("variableValue") fun getVariable() = variable

    init {
        // The synthetic references used below, such as tvSku and tv_cancel, resolve against the
        // children inflated here.
        inflate(context, R.layout.item_institution_ing, this)
    }

    override fun onDetachedFromWindow() {
        // Cancels in-flight date updates but leaves job active, so the view can launch new ones
        // after being attached again.
        job.cancelChildren()
        super.onDetachedFromWindow()
    }

    fun  setData(data: ResultTaskListData) {
        // A null list counts as zero.
        val size = data.taskSkus?.size ?: 0
        // Hidden for a null or empty list. INVISIBLE keeps the label's space so the row layout
        // does not shift.
        if (size != 0){
            tvSku.visibility = View.VISIBLE
            tvSku.text = "相关SKU(${size})"
        }else{
            tvSku.visibility = View.INVISIBLE
            tvSku.text = "相关SKU(${0})"
        }
        // The dialog receives data.taskSkus as is, null included.
        tvSku.setOnClickListener {
            val dialog = RelevantSkuDialog(context)
            dialog.setList(data.taskSkus)
            XPopup.Builder(context)
                .asCustom(dialog)
                .show()
        }
        // Reset on every bind so state from an earlier task does not carry over. Only
        // completionState 0 brings the cancel button back, and only visitAction can show
        // tvModifyTime again.
        tv_cancel.visibility = View.GONE
        tvModifyTime.visibility = View.GONE
        if (data.completionState == 0) {
            tv_cancel.visibility = View.VISIBLE
        }
        tvVisitName.text = data.visitOrgName

        tvVisitTime.text = data.secondTitle
        // Types other than 0 to 3 call no helper and set no cancel listener in this bind.
        when (data.type) {
            0 -> {
                data.secondTitle?.let { optimizationTime ->
                    val time = TimeUtils.getString2yyss2(optimizationTime)
                    tvVisitTime.text = time
                }
                // Runs after the getString2yyss2 formatting above and sets tvVisitTime again, so
                // its text is what stays shown.
                visitAction(data)
                tv_cancel.setOnClickListener {
                    val dialog = CancelVisitDialog(context)
                    // Each type passes a differently named listener built from this view and the
                    // task; type 3 sets its own in aefiAction.
                    dialog.setResultCancelListener(CancelVisitResultListener(this, data))
                    XPopup.Builder(context).moveUpToKeyboard(false)
                        .asCustom(dialog).show()
                }
            }

            1 -> {
                educationAction(data)
                tv_cancel.setOnClickListener {
                    val dialog = CancelVisitDialog(context)
                    dialog.setResultCancelListener(EducationCancelListener(this, data))
                    XPopup.Builder(context).moveUpToKeyboard(false)
                        .asCustom(dialog).show()
                }
            }

            2 -> {
                meetingAction(data)
                tv_cancel.setOnClickListener {
                    val dialog = CancelVisitDialog(context)
                    dialog.setResultCancelListener(ConferenceCancelListener(this, data))
                    XPopup.Builder(context).moveUpToKeyboard(false)
                        .asCustom(dialog).show()
                }
            }


            3 -> {
                aefiAction(data)
            }
        }

        // Set for every type, but the button is visible only when visitAction shows it.
        tvModifyTime.setOnClickListener {

            //时间选择
            val layoutDatePicker = LayoutDatePicker(context as Activity)
            layoutDatePicker.setCanLoop(false)//不循环
            layoutDatePicker.setWheelModeEnable(true)
            layoutDatePicker.topPadding = 15
            layoutDatePicker.cancelTextSize = 13
            layoutDatePicker.setLineConfig(LineConfig().apply {
                color = ContextCompat.getColor(context, R.color.line)//线颜色
                alpha = 140//线透明度
            })

            layoutDatePicker.cancelTextColor = ContextCompat.getColor(context, R.color.txt_color_9)
            layoutDatePicker.submitTextColor = ContextCompat.getColor(context, R.color.colorAccent)

            layoutDatePicker.topLineColor = ContextCompat.getColor(context, R.color.edit_bg_line)
            layoutDatePicker.selectedTextColor =
                ContextCompat.getColor(context, R.color.txt_color_6)

            //设置范围
            val startDate = TimeUtils.getToday()

            val endDate = TimeUtils.getToday(TimeUtils.getLastMonthDate())
            // Picking is limited to the range from today to the date built from
            // TimeUtils.getLastMonthDate.
            layoutDatePicker.setRangeStart(startDate.year, startDate.month, startDate.day)//起始
            layoutDatePicker.setRangeEnd(endDate.year, endDate.month, endDate.day)//结束
            layoutDatePicker.setLabel("", "", "")
            layoutDatePicker.setWeightEnable(true)
            layoutDatePicker.setCanLinkage(true)
            layoutDatePicker.setOnDatePickListener(LayoutDatePicker.OnYearMonthDayPickListener { year, month, day ->
                val format = "$year-$month-$day"
                // The new scope's only job is job, so the launch is its child and
                // onDetachedFromWindow cancels it. The handler shows e.message, or e.toString()
                // when the message is null, through T.showShort. Because job is a supervisor, one
                // failure does not stop later picks.
                CoroutineScope(job).launch(Dispatchers.Main + CoroutineExceptionHandler { _, e -> T.showShort(e.message ?: e.toString()) }) {
                    // Receives the task, the formatted date and this view.
                    updateVisitDate(data, format, this@TaskIngView)
                }
            })
            layoutDatePicker.shows()

        }

    }


    /**
     * Styles the source tag for visit tasks and decides whether tvModifyTime shows. It appears
     * only for visitSource 0 or 2 with completionState 0, type 0 and changeFlag exactly "1".
     */
    private fun visitAction(data: ResultTaskListData) {
        tvType.visibility = View.VISIBLE


        val completionState = data.completionState
        val type = data.type

        // When parseDate returns null, the raw secondTitle is shown; otherwise getTimes formats
        // the parsed date.
        val parseDate = TimeUtils.parseDate(data.secondTitle)
        if (parseDate == null) {
            tvVisitTime.text = data.secondTitle
        } else {
            tvVisitTime.text = TimeUtils.getTimes(parseDate)
        }

        // A visitSource other than 0, 1 or 2 leaves tvType's text, background and color as an
        // earlier bind set them.
        when (data.visitSource) {
            0 -> {
                tvType.text = "计划拜访"
                tvType.setBackgroundResource(R.drawable.share_visit_tag_plan1)
                tvType.setTextColor(
                    ContextCompat.getColor(
                        context, R.color.visit_type_top_1
                    )
                )

                if (completionState == 0 && type == 0) {
                    if (data.changeFlag == "1") {
                        tvModifyTime.visibility = View.VISIBLE
                    } else {
                        tvModifyTime.visibility = View.GONE
                    }

                }
            }

            // On-site visits never show tvModifyTime, which stays GONE from setData.
            1 -> {
                tvType.text = "现场拜访"
                tvType.setBackgroundResource(R.drawable.share_visit_tag_plan2)
                tvType.setTextColor(
                    ContextCompat.getColor(
                        context, R.color.visit_type_top_2
                    )
                )
            }

            2 -> {
                tvType.text = "下达任务"
                tvType.setBackgroundResource(R.drawable.share_visit_tag_plan3)
                tvType.setTextColor(
                    ContextCompat.getColor(
                        context, R.color.visit_type_top_3
                    )
                )
                if (completionState == 0 && type == 0) {
                    if (data.changeFlag == "1") {
                        tvModifyTime.visibility = View.VISIBLE
                    } else {
                        tvModifyTime.visibility = View.GONE
                    }

                }
            }


        }

        visitTypeName.text = data.typeName
    }

    /**
     * Uses the same tag styling as visits but with two sources: source 1 takes the plan3 style
     * that visit source 2 uses. There is no date-change logic here.
     */
    private fun educationAction(data: ResultTaskListData) {
        tvType.visibility = View.VISIBLE

        when (data.visitSource) {
            0 -> {
                tvType.text = "自主创建"
                tvType.setBackgroundResource(R.drawable.share_visit_tag_plan1)
                tvType.setTextColor(
                    ContextCompat.getColor(
                        context, R.color.visit_type_top_1
                    )
                )

            }

            1 -> {
                tvType.text = "下达任务"
                tvType.setBackgroundResource(R.drawable.share_visit_tag_plan3)
                tvType.setTextColor(
                    ContextCompat.getColor(
                        context, R.color.visit_type_top_3
                    )
                )
            }

        }

        visitTypeName.text = data.typeName
    }

    /**
     * Matches educationAction line for line; only the calling type differs.
     */
    private fun meetingAction(data: ResultTaskListData) {
        tvType.visibility = View.VISIBLE

        when (data.visitSource) {
            0 -> {
                tvType.text = "自主创建"
                tvType.setBackgroundResource(R.drawable.share_visit_tag_plan1)
                tvType.setTextColor(
                    ContextCompat.getColor(
                        context, R.color.visit_type_top_1
                    )
                )

            }

            1 -> {
                tvType.text = "下达任务"
                tvType.setBackgroundResource(R.drawable.share_visit_tag_plan3)
                tvType.setTextColor(
                    ContextCompat.getColor(
                        context, R.color.visit_type_top_3
                    )
                )
            }

        }

        visitTypeName.text = data.typeName

    }

    /**
     * INVISIBLE keeps tvType's space in the row without showing it. This is the only helper that
     * sets the cancel listener itself.
     */
    private fun aefiAction(data: ResultTaskListData) {
        tvType.visibility = View.INVISIBLE

        visitTypeName.text = data.typeName
        tv_cancel.setOnClickListener {
            val dialog = CancelVisitDialog(context)
            // The listener still only works when completionState 0 has made tv_cancel visible in
            // setData.
            dialog.setResultCancelListener(AefiCancelResultListener(this, data))
            XPopup.Builder(context).moveUpToKeyboard(false).asCustom(dialog).show()
        }
    }

}
