/*
 * Inflates a detail header layout into this LinearLayout and fills it from one ResultEductionData
 * in a single setData call. setData first sets the fixed header fields and the completion icon,
 * and joins the executor names. It then picks one of four row sets: an offline set of five rows
 * chosen by isOnline, or one of three media sets of seven or eight rows chosen by
 * educationTypeName. Each value row shows "-" when its source field is empty, and a remark row
 * appears only when a remark exists. Rows 1–8 are only ever made visible here, never hidden, so
 * rows outside the chosen set keep whatever visibility the layout or an earlier call gave them.
 */
package com.velveno.home.visit.education.itemview

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.velveno.base.utils.TimeUtils
import com.velveno.date.ResultEductionData
import com.velveno.home.R
import kotlinx.android.synthetic.main.activity_details_education_top.view.*

/**
 * 宣教详情顶部信息
 */
class DetailsEducationTopView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        // Inflating with this as the root adds the layout's children to this view. The synthetic
        // accessors such as tvLine look them up inside this view, so they resolve only after this
        // runs.
        View.inflate(context, R.layout.activity_details_education_top, this)
    }

    fun setData(data: ResultEductionData) {
        val isOnline = data.isOnline

        // The raw isOnline string is shown here and also picks the offline branch below, so the
        // label text and the branch choice come from the same value.
        tvLine.text = isOnline
        tvAreaName.text = data.areaName
        tvSku.text = data.skuName

        val state = data.completionState
        if (state != null) {
            // completionState 1 shows the finished icon and 2 shows the cancelled icon. Null or
            // any other value leaves the existing background unchanged.
            if (state == 1) {
                ivStatus.setBackgroundResource(R.mipmap.icon_visit_finish)
            } else if (state == 2) {
                ivStatus.setBackgroundResource(R.mipmap.icon_visit_cancel)
            }
        }

        //执行人员
        var name = ""
        // Executor names are joined with commas. For example, directors A, B and C give "A,B,C". A
        // null or empty list leaves name as "", which later shows as "-". The fallback branch does
        // not use this value; it reads data.publicityDirector instead.
        val clientData = data.publicityDirectors
        clientData?.let { clientList ->
            var index = 0
            for (persion in clientList) {
                // Only the first name is taken without a separator, which keeps a leading comma
                // out of the joined string.
                if (index == 0) {
                    name = persion.publicityDirector
                } else {
                    name = "${name}," + persion.publicityDirector
                }
                index++
            }
        }
        //1、线下活动 开始时间、结束时间、地点、执行人员、主题
        if ("线下" == isOnline) {

            // isOnline is checked before educationTypeName, so an offline entry always gets these
            // five rows whatever its type name is.
            tvName1.visibility = View.VISIBLE
            tvName2.visibility = View.VISIBLE
            tvName3.visibility = View.VISIBLE
            tvName4.visibility = View.VISIBLE
            tvName5.visibility = View.VISIBLE

            tvValue1.visibility = View.VISIBLE
            tvValue2.visibility = View.VISIBLE
            tvValue3.visibility = View.VISIBLE
            tvValue4.visibility = View.VISIBLE
            tvValue5.visibility = View.VISIBLE

            tvName1.text = "开始时间"
            tvName2.text = "结束时间"
            tvName3.text = "地点"
            tvName4.text = "执行人员"
            tvName5.text = "主题"

            //开始时间
            val lineStartTime = data.beginTime
            if (!TextUtils.isEmpty(lineStartTime)) {
                // TextUtils.isEmpty is true for null as well as for "", so the !! runs only on a
                // non-null, non-empty string. The offline times use getString2yyss, while the
                // media branches use getString2yyss3.
                val startTime = TimeUtils.getString2yyss(lineStartTime!!)
                tvValue1.text = "$startTime"
            } else {
                tvValue1.text = "-"
            }


            //结束时间
            val lineEndTime = data.endTime
            if (!TextUtils.isEmpty(lineEndTime)) {
                val endTime = TimeUtils.getString2yyss(lineEndTime!!)
                tvValue2.text = "$endTime"
            } else {
                tvValue2.text = "-"
            }

            //线下地址
            if (!TextUtils.isEmpty(data.address)) {
                // The string template turns the non-empty address into a String for the row.
                tvValue3.text = "${data.address}"
            } else {
                tvValue3.text = "-"
            }

            //工作人员
            if (!TextUtils.isEmpty(name)) {
                // The comma-joined executor names built above go into row 4 here.
                tvValue4.text = "$name"
            } else {
                tvValue4.text = "-"
            }

            //主题
            if (!TextUtils.isEmpty(data.theme)) {
                tvValue5.text = "${data.theme}"
            } else {
                tvValue5.text = "-"
            }
        } else if ("传统媒体宣传" == data.educationTypeName) {
            //2、传统媒体宣传 所属媒体、媒体账号名称、标题、发布时间、执行人、阅读量、主题
            tvName1.visibility = View.VISIBLE
            // In traditional media, row 6 shows playbackNumber under the label 阅读量. The executor
            // row uses the joined publicityDirectors list.
            tvName2.visibility = View.VISIBLE
            tvName3.visibility = View.VISIBLE
            tvName4.visibility = View.VISIBLE
            tvName5.visibility = View.VISIBLE
            tvName6.visibility = View.VISIBLE
            tvName7.visibility = View.VISIBLE

            tvValue1.visibility = View.VISIBLE
            tvValue2.visibility = View.VISIBLE
            tvValue3.visibility = View.VISIBLE
            tvValue4.visibility = View.VISIBLE
            tvValue5.visibility = View.VISIBLE
            tvValue6.visibility = View.VISIBLE
            tvValue7.visibility = View.VISIBLE

            tvName1.text = "所属媒体"
            tvName2.text = "媒体账号名称"
            tvName3.text = "标题"
            tvName4.text = "发布时间"
            tvName5.text = "执行人"
            tvName6.text = "阅读量"
            tvName7.text = "主题"

            //所属媒体
            val lineMedia = data.media
            if (TextUtils.isEmpty(lineMedia)) {
                tvValue1.text = "-"
            } else {
                tvValue1.text = lineMedia
            }

            //媒体账号名称
            val mediaAccount = data.mediaAccount
            if (TextUtils.isEmpty(mediaAccount)) {
                tvValue2.text = "-"
            } else {
                tvValue2.text = mediaAccount
            }

            //标题
            val title = data.title
            if (TextUtils.isEmpty(title)) {
                tvValue3.text = "-"
            } else {
                tvValue3.text = title
            }


            //发布时间
            val launchTime = data.releaseTime
            if (TextUtils.isEmpty(launchTime)) {
                tvValue4.text = "-"
            } else {
                // An empty releaseTime shows "-". Otherwise the value is formatted with
                // getString2yyss3 before display.
                val startTime = TimeUtils.getString2yyss3(launchTime!!)
                tvValue4.text = "$startTime"
            }

            //执行人
            if (TextUtils.isEmpty(name)) {
                tvValue5.text = "-"
            } else {
                tvValue5.text = name
            }

            //阅读量
            val playNumber = data.playbackNumber
            if (TextUtils.isEmpty(playNumber)) {
                tvValue6.text = "-"
            } else {
                tvValue6.text = playNumber
            }

            //主题
            val theme = data.theme
            if (TextUtils.isEmpty(theme)) {
                tvValue7.text = "-"
            } else {
                tvValue7.text = theme
            }

        } else if ("新媒体宣传" == data.educationTypeName
            || "网络宣传" == data.educationTypeName
        ) {
            // New media and network publicity share one eight-row set. It inserts the link at row
            // 6, which moves playback count and theme down to rows 7 and 8.
            tvName1.visibility = View.VISIBLE
            tvName2.visibility = View.VISIBLE
            tvName3.visibility = View.VISIBLE
            tvName4.visibility = View.VISIBLE
            tvName5.visibility = View.VISIBLE
            tvName6.visibility = View.VISIBLE
            tvName7.visibility = View.VISIBLE
            tvName8.visibility = View.VISIBLE

            tvValue1.visibility = View.VISIBLE
            tvValue2.visibility = View.VISIBLE
            tvValue3.visibility = View.VISIBLE
            tvValue4.visibility = View.VISIBLE
            tvValue5.visibility = View.VISIBLE
            tvValue6.visibility = View.VISIBLE
            tvValue7.visibility = View.VISIBLE
            tvValue8.visibility = View.VISIBLE

            tvName1.text = "所属媒体"
            tvName2.text = "媒体账号名称"
            tvName3.text = "标题"
            tvName4.text = "发布时间"
            tvName5.text = "执行人"
            tvName6.text = "链接"
            tvName7.text = "播放量"
            tvName8.text = "主题"

            //所属媒体
            val lineMedia = data.media
            if (TextUtils.isEmpty(lineMedia)) {
                tvValue1.text = "-"
            } else {
                tvValue1.text = lineMedia
            }

            //媒体账号名称
            val mediaAccount = data.mediaAccount
            if (TextUtils.isEmpty(mediaAccount)) {
                tvValue2.text = "-"
            } else {
                tvValue2.text = mediaAccount
            }

            //标题
            val title = data.title
            if (TextUtils.isEmpty(title)) {
                tvValue3.text = "-"
            } else {
                tvValue3.text = title
            }


            //发布时间
            val launchTime = data.releaseTime
            if (TextUtils.isEmpty(launchTime)) {
                tvValue4.text = "-"
            } else {
                val startTime = TimeUtils.getString2yyss3(launchTime!!)
                tvValue4.text = "$startTime"
            }

            //执行人
            if (TextUtils.isEmpty(name)) {
                tvValue5.text = "-"
            } else {
                tvValue5.text = name
            }

            //链接
            val link = data.link
            if (TextUtils.isEmpty(link)) {
                tvValue6.text = "-"
            } else {
                // The link is shown as plain text, unchanged.
                tvValue6.text = link
            }

            //播放量
            val playNumber = data.playbackNumber
            if (TextUtils.isEmpty(playNumber)) {
                tvValue7.text = "-"
            } else {
                tvValue7.text = playNumber
            }

            //主题
            val theme = data.theme
            if (TextUtils.isEmpty(theme)) {
                tvValue8.text = "-"
            } else {
                tvValue8.text = theme
            }

        } else {
            // Any other type name, including null, lands here. It has the same seven labels as
            // traditional media, but the executor comes from the single publicityDirector field
            // rather than the joined list.
            tvName1.visibility = View.VISIBLE
            tvName2.visibility = View.VISIBLE
            tvName3.visibility = View.VISIBLE
            tvName4.visibility = View.VISIBLE
            tvName5.visibility = View.VISIBLE
            tvName6.visibility = View.VISIBLE
            tvName7.visibility = View.VISIBLE


            tvValue1.visibility = View.VISIBLE
            tvValue2.visibility = View.VISIBLE
            tvValue3.visibility = View.VISIBLE
            tvValue4.visibility = View.VISIBLE
            tvValue5.visibility = View.VISIBLE
            tvValue6.visibility = View.VISIBLE
            tvValue7.visibility = View.VISIBLE

            tvName1.text = "所属媒体"
            tvName2.text = "媒体账号名称"
            tvName3.text = "标题"
            tvName4.text = "发布时间"
            tvName5.text = "执行人"
            tvName6.text = "阅读量"
            tvName7.text = "主题"

            //所属媒体
            val lineMedia = data.media
            if (TextUtils.isEmpty(lineMedia)) {
                tvValue1.text = "-"
            } else {
                tvValue1.text = lineMedia
            }

            //媒体账号名称
            val mediaAccount = data.mediaAccount
            if (TextUtils.isEmpty(mediaAccount)) {
                tvValue2.text = "-"
            } else {
                tvValue2.text = mediaAccount
            }

            //标题
            val title = data.title
            if (TextUtils.isEmpty(title)) {
                tvValue3.text = "-"
            } else {
                tvValue3.text = title
            }


            //发布时间
            val launchTime = data.releaseTime
            if (TextUtils.isEmpty(launchTime)) {
                tvValue4.text = "-"
            } else {
                val startTime = TimeUtils.getString2yyss3(launchTime!!)
                tvValue4.text = "$startTime"
            }

            //执行人
            val publicityDirector = data.publicityDirector
            // If publicityDirector is null or empty, the executor row shows "-", even when the
            // publicityDirectors list has names.
            if (TextUtils.isEmpty(publicityDirector)) {
                tvValue5.text = "-"
            } else {
                tvValue5.text = publicityDirector
            }

            //阅读量
            val playNumber = data.playbackNumber
            if (TextUtils.isEmpty(playNumber)) {
                tvValue6.text = "-"
            } else {
                tvValue6.text = playNumber
            }

            //主题
            val theme = data.theme
            if (TextUtils.isEmpty(theme)) {
                tvValue7.text = "-"
            } else {
                tvValue7.text = theme
            }

        }

        // The type name is set after the branches, as given, so a null or unmatched type name
        // still reaches the view.
        tvType.text = data.educationTypeName

        //备注
        val reamak = data.remark
        // The remark row is set to GONE first, so an entry with an empty remark hides a row that
        // an earlier call may have shown. A non-empty remark is shown under the label 取消原因.
        ll_reamark.visibility = View.GONE
        if (!TextUtils.isEmpty(reamak)) {
            ll_reamark.visibility = View.VISIBLE
            tvName9.text = "取消原因"
            tvValue9.text = reamak
        }
    }

}
