/*
 * Item view for an in-progress task. setData fills the labels from a ResultTaskListData and sets
 * up the SKU, cancel and edit-time buttons. Task types 0 to 3 each go to a private helper, which
 * styles the type tag and, for some types, sets the edit button. Each of these types gets a cancel
 * dialog with a cancel listener made for that type. A date chosen in the edit picker starts
 * updateVisitTime on a coroutine under the view's shared job. The token is kept as variable, which
 * AuthHeaderBody reads for request headers.
 */
package com.velveno.home.tasknew.itemview

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import cn.addapp.pickers.common.LineConfig
import cn.addapp.pickers.picker.data.LayoutDatePicker
import com.lxj.xpopup.XPopup
import com.velveno.base.utils.SpUtils
import com.velveno.base.utils.TimeUtils
import com.velveno.date.ResultTaskListData
import com.velveno.home.R
import com.velveno.home.dialog.CancelVisitDialog
import com.velveno.home.dialog.RelevantSkuDialog
import com.velveno.home.tasknew.view.TaskView
import kotlinx.android.synthetic.main.item_institution_ing.view.*
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class TaskIngNewView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : TaskView(context, attrs, defStyleAttr) {
    /**
     * A SupervisorJob is the parent for the coroutines started from the date picker, so one failed
     * launch does not cancel the others. It is created on first access.
     */
    internal val job: CompletableJob by lazy { SupervisorJob() }
    /**
     * Delegated to SpUtils under the key "token"; AuthHeaderBody sends it as the Authorization
     * header.
     */
    val variable: String by SpUtils("token", "")

    override val layoutId get() = R.layout.item_institution_ing

    override fun setData(data: ResultTaskListData) {
        // A null SKU list counts as 0.
        val skuListSize = data.taskSkus?.size ?: 0
        //相关Sku相关设置
        if (skuListSize == 0) {
            // INVISIBLE rather than GONE keeps the label's space in the layout. The click listener
            // below is still set while the label is hidden.
            tvSku.visibility = View.INVISIBLE
            tvSku.text = "相关SKU(0)"
        } else {
            tvSku.visibility = View.VISIBLE
            tvSku.text = "相关SKU(${skuListSize})"
        }
        //相关sku点击事件
        tvSku.setOnClickListener {
            // The dialog gets taskSkus as it is, and that list may be null.
            XPopup.Builder(context).asCustom(RelevantSkuDialog(context).apply { setList(data.taskSkus) })
                .show()
        }
        //取消拜访按钮显示隐藏逻辑
        tv_cancel.visibility = View.GONE
        tvModifyTime.visibility = View.GONE
        // Both buttons were hidden just above, so nothing shown by an earlier setData call stays
        // visible. The cancel button comes back only for completionState 0, and the edit button
        // only if visitAction shows it.
        if (data.completionState == 0) {
            tv_cancel.visibility = View.VISIBLE
        }
        //顶部结构样式
        with(data) {
            tvVisitName.text = visitOrgName
            tvVisitTime.text = secondTitle
            // Types 0 to 2 set their cancel handler here. Type 3 sets its handler inside
            // aefiAction. Any other type sets no new cancel listener and keeps only the default
            // title text.
            when (type) {
                0 -> {
                    secondTitle?.let {
                        val times = TimeUtils.getString2yyss2(it)
                        tvVisitTime.text = times
                    }
                    visitAction(data)
                    tv_cancel.setOnClickListener {
                        XPopup.Builder(context).moveUpToKeyboard(false)
                            .asCustom(CancelVisitDialog(context).apply {
                                // this@TaskIngNewView is needed because inside apply, this is the
                                // dialog.
                                setResultCancelListener(VisitPlanCancelListener(this@TaskIngNewView, data))
                            }).show()
                    }
                }
                1 -> {
                    educationAction(data)
                    tv_cancel.setOnClickListener {
                        XPopup.Builder(context).moveUpToKeyboard(false)
                            .asCustom(CancelVisitDialog(context).apply {
                                setResultCancelListener(EducationTaskCancelListener(this@TaskIngNewView, data))
                            }).show()
                    }

                }
                2 -> {
                    meetingAction(data)
                    tv_cancel.setOnClickListener {
                        XPopup.Builder(context).moveUpToKeyboard(false)
                            .asCustom(CancelVisitDialog(context).apply {
                                setResultCancelListener(ConferenceTaskCancelListener(this@TaskIngNewView, data))
                            }).show()
                    }

                }
                3 -> {
                    aefiAction(data)
                }
            }
        }
        //编辑按钮事件
        tvModifyTime.setOnClickListener {
            // The view must be hosted with an Activity context; otherwise this cast throws a
            // ClassCastException.
            val picker = LayoutDatePicker(context as Activity)
            picker.setCanLoop(false)
            // 设置是否支持滚轮模式，滚轮模式
            picker.setWheelModeEnable(true)
            picker.setTopPadding(15)
            picker.setCancelTextSize(13)
            // 设置分割线的属性，颜色、Alpha(透明度)
            val config = LineConfig()
            config.setColor(ContextCompat.getColor(context, R.color.line))
            config.alpha = 140
            picker.setLineConfig(config)
            picker.setCancelTextColor(ContextCompat.getColor(context, R.color.txt_color_9))
            picker.setSubmitTextColor(ContextCompat.getColor(context, R.color.colorAccent))
            picker.setTopLineColor(ContextCompat.getColor(context, R.color.edit_bg_line))
            picker.setSelectedTextColor(ContextCompat.getColor(context, R.color.txt_color_6))
            val nowTime = TimeUtils.getToday()
            val monthTime = TimeUtils.getToday(TimeUtils.getLastMonthDate())
            // The picker range runs from today to the date from getLastMonthDate, each given as
            // year, month and day.
            picker.setRangeStart(nowTime.year, nowTime.month, nowTime.day)
            picker.setRangeEnd(monthTime.year, monthTime.month, monthTime.day)
            // 设置标题
            picker.setLabel("", "", "")
            // 可以自定义占比
            picker.setWeightEnable(true)
            picker.setCanLinkage(true)
            //设置回调
            picker.setOnDatePickListener(LayoutDatePicker.OnYearMonthDayPickListener { year, month, day ->
                val visitTime = "$year-$month-$day"
                // The date parts are joined as they arrive, with no zero padding added. The
                // coroutine runs on the main thread under the shared job. The empty
                // CoroutineExceptionHandler catches any exception from updateVisitTime and drops
                // it instead of crashing the app.
                CoroutineScope(job).launch(Dispatchers.Main + CoroutineExceptionHandler { _, _ -> }) {
                    updateVisitTime(data, visitTime, this@TaskIngNewView)
                }
            })
            picker.shows()
        }
    }

    //计划拜访的信息
    private fun visitAction(data: ResultTaskListData) {
        // Shows the type tag and rewrites tvVisitTime from secondTitle. If parseDate returns null,
        // the raw title is kept. Otherwise the title is formatted with getTimes, replacing the
        // text setData wrote before.
        with(data) {
            tvType.visibility = View.VISIBLE
            val times = TimeUtils.parseDate(secondTitle)
            if (times == null) {
                tvVisitTime.text = secondTitle
            } else {
                tvVisitTime.text = TimeUtils.getTimes(times)
            }
            when (visitSource) {
                0 -> {
                    tvType.text = "计划拜访"
                    tvType.setBackgroundResource(R.drawable.share_visit_tag_plan1)
                    tvType.setTextColor(ContextCompat.getColor(context, R.color.visit_type_top_1))
                    //计划拜访并且修改权限为1是可以编辑
                    if (completionState == 0 && type == 0) {
                        // Only the type-0 case calls visitAction, so type is always 0 here. The
                        // edit button shows only when completionState is 0 and changeFlag is
                        // exactly the string "1".
                        if (changeFlag == "1") {
                            tvModifyTime.visibility = View.VISIBLE
                        } else {
                            tvModifyTime.visibility = View.GONE
                        }
                    }
                }
                1 -> {
                    tvType.text = "现场拜访"
                    tvType.setBackgroundResource(R.drawable.share_visit_tag_plan2)
                    tvType.setTextColor(ContextCompat.getColor(context, R.color.visit_type_top_2))
                }
                2 -> {
                    tvType.text = "下达任务"
                    tvType.setBackgroundResource(R.drawable.share_visit_tag_plan3)
                    tvType.setTextColor(ContextCompat.getColor(context, R.color.visit_type_top_3))
                    // Uses the same edit-button rule as source 0. For source 1, tvModifyTime stays
                    // hidden as setData left it. For any other source, tvType keeps its earlier
                    // text and style.
                    if (completionState == 0 && type == 0) {
                        if (changeFlag == "1"){
                            tvModifyTime.visibility = View.VISIBLE
                        }else{
                            tvModifyTime.visibility = View.GONE
                        }
                    }
                }
            }
            // typeName is set whatever visitSource is.
            visitTypeName.text = typeName
        }
    }

    /**
     * Source 0 and source 1 each get a tag text and style. Other values leave tvType as it was,
     * and tvModifyTime stays hidden for this type.
     */
    private fun educationAction(data: ResultTaskListData) {
        with(data) {
            tvType.visibility = View.VISIBLE
            when (visitSource) {
                0 -> {
                    tvType.text = "自主创建"
                    tvType.setBackgroundResource(R.drawable.share_visit_tag_plan1)
                    tvType.setTextColor(ContextCompat.getColor(context, R.color.visit_type_top_1))
                }
                1 -> {
                    tvType.text = "下达任务"
                    tvType.setBackgroundResource(R.drawable.share_visit_tag_plan3)
                    tvType.setTextColor(ContextCompat.getColor(context, R.color.visit_type_top_3))
                }
            }
            visitTypeName.text = typeName
        }
    }

    /**
     * Maps visitSource to the same tags as educationAction; the edit button stays hidden for this
     * type too.
     */
    private fun meetingAction(data: ResultTaskListData) {
        with(data) {
            tvType.visibility = View.VISIBLE
            when (visitSource) {
                0 -> {
                    tvType.text = "自主创建"
                    tvType.setBackgroundResource(R.drawable.share_visit_tag_plan1)
                    tvType.setTextColor(ContextCompat.getColor(context, R.color.visit_type_top_1))
                }
                1 -> {
                    tvType.text = "下达任务"
                    tvType.setBackgroundResource(R.drawable.share_visit_tag_plan3)
                    tvType.setTextColor(ContextCompat.getColor(context, R.color.visit_type_top_3))
                }
            }
            visitTypeName.text = typeName
        }
    }

    /**
     * Hides the tag with INVISIBLE, which keeps its space. This is the only helper that installs
     * the cancel handler itself, using a listener made for this type.
     */
    private fun aefiAction(data: ResultTaskListData) {
        with(data) {
            tvType.visibility = View.INVISIBLE
            visitTypeName.text = typeName
            tv_cancel.setOnClickListener {
                XPopup.Builder(context).moveUpToKeyboard(false)
                    .asCustom(CancelVisitDialog(context).apply {
                        setResultCancelListener(AefiTaskCancelListener(this@TaskIngNewView, data))
                    })
                    .show()
            }
        }
    }
}
