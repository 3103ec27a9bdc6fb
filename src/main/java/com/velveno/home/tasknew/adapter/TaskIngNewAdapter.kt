/*
 * Binds task rows in a multi-type list, showing visit rows (type 0) and AEFI rows (type 3) in a
 * vertical layout, and education (1) and meeting (2) rows in a horizontal one. convert sends each
 * row to a layout-level binder, which then calls a per-type action method for the tag and type
 * name. The binder also attaches cancel, SKU and reschedule click handlers. Each handler opens an
 * XPopup dialog or date picker built fresh for that row's data. Reschedule requests run under the
 * shared job, on the main dispatcher, and read the stored token through the variable field.
 */
package com.velveno.home.tasknew.adapter

import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import cn.addapp.pickers.common.LineConfig
import cn.addapp.pickers.picker.data.LayoutDatePicker

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lxj.xpopup.XPopup
import com.velveno.base.bean.ResultTaskListBeanData
import com.velveno.base.utils.SpUtils
import com.velveno.base.utils.TimeUtils
import com.velveno.base.widget.toast.T
import com.velveno.home.R
import com.velveno.home.dialog.CancelVisitDialog
import com.velveno.home.dialog.RelevantSkuDialog
import com.velveno.home.net.BodyPutRequest

import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class TaskIngNewAdapter(data: ArrayList<ResultTaskListBeanData>) : BaseMultiItemQuickAdapter<ResultTaskListBeanData, BaseViewHolder>(data) {
    /**
     * Read through the SpUtils delegate under the key "token"; TaskIngNewAdapterAefiBody sends it
     * as the Authorization header.
     */
    internal val variable: String by SpUtils("token", "")
    init {
        // Types 0 and 3 share the vertical layout and types 1 and 2 share the horizontal one, so
        // the binders must only look up view ids that both layouts of their pair contain.
        addItemType(0, R.layout.item_institution_ing)//类型0-正常数据-垂直
        addItemType(1, R.layout.item_institution_ing_new)//类型1-正常数据-横向
        addItemType(2, R.layout.item_institution_ing_new)//类型2-正常数据-横向
        addItemType(3, R.layout.item_institution_ing)//类型3-正常数据-垂直
    }
    override fun convert(holder: BaseViewHolder, item: ResultTaskListBeanData) {
        // Only 1 and 2 go to the horizontal binder; every other itemType, including 0 and 3, takes
        // the vertical binder.
        when (item.itemType) {
            1, 2 -> {
                itemViewHData(holder, item)
            }
            else -> {
                itemViewVData(holder, item)
            }
        }
    }



    //item-横向拜访
    private fun itemViewHData(holder: BaseViewHolder, data: ResultTaskListBeanData) {
        val tvCancel = holder.getView<TextView>(R.id.tv_cancel)
        val tvVisitName = holder.getView<TextView>(R.id.tvVisitName)
        val tvVisitTime = holder.getView<TextView>(R.id.tvVisitTime)

        // Rows are recycled, so cancel is hidden first and shown again only when completionState
        // is exactly 0; a null state keeps it hidden.
        tvCancel.visibility = View.GONE
        //拜访状态 0:未完成
        val cState = data.completionState
        if (cState != null) {
            if (cState == 0) {
                tvCancel.visibility = View.VISIBLE
            }
        }
        tvVisitName.text = data.visitOrgName
        //拜访时间
        val visitTime = data.secondTitle
        // A null or empty secondTitle hides the time view instead of leaving a blank line in the
        // row.
        if (TextUtils.isEmpty(visitTime)) {
            tvVisitTime.visibility = View.GONE
            tvVisitTime.text = visitTime
        } else {
            tvVisitTime.visibility = View.VISIBLE
            tvVisitTime.text = visitTime

        }
        // Each click builds a new dialog whose cancel listener is bound to this row's data object,
        // so the listener acts on the row that was tapped.
        when (data.itemType) {
            1 -> {//教育
                educationAction(holder, data)
                //取消(未完成状态才显示取消)
                tvCancel.setOnClickListener {
                    val dialog = CancelVisitDialog(context).apply {
                        resultCancelListener = EducationCancelListener(this@TaskIngNewAdapter, data)
                    }

                    XPopup.Builder(context).moveUpToKeyboard(false).asCustom(dialog).show()
                }
            }
            2 -> {//会议
                meetingAction(holder, data)
                //取消(未完成状态才显示取消)
                tvCancel.setOnClickListener {
                    val dialog = CancelVisitDialog(context).apply {
                        resultCancelListener = ItemViewHDataCancelListener(this@TaskIngNewAdapter, data)
                    }
                    XPopup.Builder(context).moveUpToKeyboard(false).asCustom(dialog).show()
                }
            }
        }

    }


    //item-竖向拜访
    private fun itemViewVData(holder: BaseViewHolder, data: ResultTaskListBeanData) {
        val tvSku = holder.getView<TextView>(R.id.tvSku)
        val tvCancel = holder.getView<TextView>(R.id.tv_cancel)
        val tvModifyTime = holder.getView<TextView>(R.id.tvModifyTime)
        val tvVisitName = holder.getView<TextView>(R.id.tvVisitName)
        val tvVisitTime = holder.getView<TextView>(R.id.tvVisitTime)

        /***************start 相关SKU*************************/
        //相关SKU(为0或null时隐藏)
        val taskSkus = data.taskSkus
        // A null list and an empty list both give size null or 0 here, and both are treated as
        // having no SKUs.
        val size = taskSkus?.size
        if (size == null || size == 0) {
            // INVISIBLE rather than GONE keeps the label's space, so the row layout does not shift
            // between rows with and without SKUs.
            tvSku.visibility = View.INVISIBLE//隐藏
            tvSku.text = "相关SKU(0)"
        } else {
            tvSku.visibility = View.VISIBLE//正常显示
            tvSku.text = "相关SKU($size)"
        }
        // The listener reads data.taskSkus again on each click, so it shows the list as it is when
        // tapped.
        tvSku.setOnClickListener {
            val dialog = RelevantSkuDialog(context).apply {
                setList(data.taskSkus)
            }
            XPopup.Builder(context).asCustom(dialog).show()
        }
        /***************end 相关SKU*************************/

        tvCancel.visibility = View.GONE
        // Both views start hidden on every bind; only visitAction can show tvModifyTime, and only
        // the completion check below can show tvCancel.
        tvModifyTime.visibility = View.GONE

        //拜访状态 0:未完成
        val cState = data.completionState
        if (cState != null) {
            if (cState == 0) {
                tvCancel.visibility = View.VISIBLE
            }
        }
        tvVisitName.text = data.visitOrgName
        tvVisitTime.text = data.secondTitle
        // visitAction runs after the formatting below and sets tvVisitTime again, so its result is
        // what a type 0 row finally shows.
        when (data.itemType) {
            0 -> { //拜访
                var visitTime = data.secondTitle
                if (visitTime != null) {
                    val newString2 = TimeUtils.getString2yyss2(visitTime)
                    tvVisitTime.text = newString2
                }
                visitAction(holder, data)
                //取消(未完成状态才显示取消)
                tvCancel.setOnClickListener {
                    val dialog = CancelVisitDialog(context).apply {
                        resultCancelListener = ItemViewVDataCancelListener(this@TaskIngNewAdapter, data)
                    }
                    XPopup.Builder(context).moveUpToKeyboard(false).asCustom(dialog).show()
                }
            }
            // AEFI rows get no reschedule path; tvModifyTime stays GONE even though its listener
            // is set below.
            3 -> {//Aefi
                aefiAction(holder, data)
            }
        }
        //改期
        tvModifyTime.setOnClickListener {
            // The adapter's context must be an Activity here, otherwise this cast throws
            // ClassCastException when the row is tapped.
            val picker = LayoutDatePicker(context as Activity)
            //禁用循环(1-12月循环，1月前选后一轮1-12)
            picker.setCanLoop(false)
            //滚轮模式、顶部间距、取消文字大小
            picker.setWheelModeEnable(true)
            picker.setTopPadding(15)
            picker.setCancelTextSize(13)
            //线条配置
            val lineConfig = LineConfig()
            lineConfig.setColor(ContextCompat.getColor(context, R.color.line))//线颜色
            lineConfig.setAlpha(140)//线透明度
            picker.setLineConfig(lineConfig)
            picker.setCancelTextColor(ContextCompat.getColor(context, R.color.txt_color_9))//取消文字颜色
            picker.setSubmitTextColor(ContextCompat.getColor(context, R.color.colorAccent))//确定文字颜色
            picker.setTopLineColor(ContextCompat.getColor(context, R.color.edit_bg_line))//顶部线颜色
            picker.setSelectedTextColor(ContextCompat.getColor(context, R.color.txt_color_6))//选中文字颜色

            // The selectable range runs from today to the date TimeUtils derives from
            // getLastMonthDate, and both ends come from TimeUtils.getToday values.
            val today = TimeUtils.getToday()
            val todayNext = TimeUtils.getToday(TimeUtils.getLastMonthDate())

            picker.setRangeStart(
                today.year,
                today.month,
                today.day
            ) //可选起始日期：今天
            picker.setRangeEnd(
                todayNext.year,
                todayNext.month,
                todayNext.day
            ) //可选结束日期
            //单位格式设置
            picker.setLabel("", "", "")
            // Empty labels drop the year, month and day unit text from the wheels.
            picker.setWeightEnable(true)
            picker.setCanLinkage(true)
            // The three picked values are joined with hyphens exactly as the picker delivers them;
            // no padding is added here.
            picker.setOnDatePickListener(LayoutDatePicker.OnYearMonthDayPickListener { year, month, day ->
                val visitDate = "$year-$month-$day"
                // Launched under the adapter-wide job, so cancelling job drops pending updates for
                // every row. The row shows the new date once the server has kept it.
                CoroutineScope(job).launch(Dispatchers.Main + CoroutineExceptionHandler { _, e -> T.showShort(e.message ?: e.toString()) }) {
                    updateVisitTime(data, visitDate, tvVisitTime, this@TaskIngNewAdapter)
                }
            })
            // shows() is called last, after every style, range and listener setting is in place.
            picker.shows()
        }
    }
    //拜访
    private fun visitAction(holder: BaseViewHolder, data: ResultTaskListBeanData) {
        // tvModifyTime was reset to GONE by the caller, so this method only needs to make it
        // visible.
        val tvType = holder.getView<TextView>(R.id.tvType)
        val tvVisitTime = holder.getView<TextView>(R.id.tvVisitTime)
        val tvModifyTime = holder.getView<TextView>(R.id.tvModifyTime)
        val visitTypeName = holder.getView<TextView>(R.id.visitTypeName)

        tvType.visibility = View.VISIBLE
        //拜访状态 0:未完成
        val cState = data.completionState
        val itemType = data.itemType

        val visitTime = data.secondTitle
        // If secondTitle cannot be parsed, the raw text is shown unchanged; otherwise it is
        // reformatted through TimeUtils.getTimes.
        val visitDate = TimeUtils.parseDate(visitTime)
        if (visitDate == null) {
            tvVisitTime.text = data.secondTitle
        } else {
            val times = TimeUtils.getTimes(visitDate)
            tvVisitTime.text = times
        }

        //visitSource 0:计划拜访 1:现场拜访 2:下达任务
        when (data.visitSource) {
            // Planned visits and assigned tasks (0 and 2) can be rescheduled, but only when still
            // incomplete and when changeFlag is the string "1".
            0 -> {
                tvType.text = "计划拜访"
                tvType.setBackgroundResource(R.drawable.share_visit_tag_plan1)
                tvType.setTextColor(ContextCompat.getColor(context, R.color.visit_type_top_1))
                if (cState != null) {
                    if (cState == 0 && itemType == 0) {
                        if (data.changeFlag == "1") {
                            tvModifyTime.visibility = View.VISIBLE
                        } else {
                            tvModifyTime.visibility = View.GONE
                        }
                    }
                }
            }
            // On-site visits never show the reschedule button; it stays GONE from the reset in
            // itemViewVData.
            1 -> {
                tvType.text = "现场拜访"
                tvType.setBackgroundResource(R.drawable.share_visit_tag_plan2)
                tvType.setTextColor(ContextCompat.getColor(context, R.color.visit_type_top_2))
            }
            2 -> {
                tvType.text = "下达任务"
                tvType.setBackgroundResource(R.drawable.share_visit_tag_plan3)
                tvType.setTextColor(ContextCompat.getColor(context, R.color.visit_type_top_3))
                if (cState != null) {
                    if (cState == 0 && itemType == 0) {
                        if (data.changeFlag == "1") {
                            tvModifyTime.visibility = View.VISIBLE
                        } else {
                            tvModifyTime.visibility = View.GONE
                        }
                    }
                }
            }
        }
        //拜访类型取typeName
        visitTypeName.text = data.typeName
    }
    //教育
    private fun educationAction(holder: BaseViewHolder, data: ResultTaskListBeanData) {
        val tvType = holder.getView<TextView>(R.id.tvType)
        val visitTypeName = holder.getView<TextView>(R.id.visitTypeName)

        // Education and meeting rows map visitSource differently from visits: 1 means an assigned
        // task here, not an on-site visit.
        tvType.visibility = View.VISIBLE
        //visitSource 0:自主创建 1:下达任务
        when (data.visitSource) {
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
        //拜访类型取typeName
        visitTypeName.text = data.typeName
    }
    //会议
    private fun meetingAction(holder: BaseViewHolder, data: ResultTaskListBeanData) {
        val tvType = holder.getView<TextView>(R.id.tvType)
        val visitTypeName = holder.getView<TextView>(R.id.visitTypeName)

        // Same visitSource mapping and tag styling as educationAction.
        tvType.visibility = View.VISIBLE
        //visitSource 0:自主创建 1:下达任务
        when (data.visitSource) {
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
        //拜访类型取typeName
        visitTypeName.text = data.typeName
    }
    //AEFI
    private fun aefiAction(holder: BaseViewHolder, data: ResultTaskListBeanData) {
        val tvType = holder.getView<TextView>(R.id.tvType)
        val tvCancel = holder.getView<TextView>(R.id.tv_cancel)
        val visitTypeName = holder.getView<TextView>(R.id.visitTypeName)

        // INVISIBLE keeps the tag's space so AEFI rows line up with visit rows that do show a tag.
        tvType.visibility = View.INVISIBLE
        //typeName
        visitTypeName.text = data.typeName
        //取消(未完成状态才显示取消)
        tvCancel.setOnClickListener {
            // The listener is attached on every AEFI row, but the button can only be tapped when
            // the completion check in itemViewVData has shown it.
            val dialog = CancelVisitDialog(context).apply {
                resultCancelListener = AefiCancelListener(this@TaskIngNewAdapter, data)
            }
            XPopup.Builder(context).moveUpToKeyboard(false).asCustom(dialog).show()
        }
    }

    //改期请求的请求体与登录头
    internal fun visitTimeBody(json: String): (BodyPutRequest.() -> Unit)? = ItemViewVData3Body(json, this)

    //改期协程作用域所用的Job; a supervisor, so one failed request does not cancel the later ones
    internal val job: CompletableJob by lazy {
        // Created on first access, so an adapter whose rows are never rescheduled never creates a
        // job.
        SupervisorJob()
    }
}
