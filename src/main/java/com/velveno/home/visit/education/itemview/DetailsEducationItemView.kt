/*
 * Shows one education publicity record as a list of label and value rows. setData first joins the
 * participant names and hides the remark and extra rows. It then chooses the labels and values by
 * whether the record is offline and, if it is not, by its education type name. A row with an empty
 * value shows "-" and has its container hidden. The offline layout fills five rows, the
 * traditional-media and default layouts seven, and the new-media and network layouts eight.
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
import kotlinx.android.synthetic.main.item_education_top_view.view.*

/**
 * 教育宣传 管理 详情
 */
class DetailsEducationItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {


    // Inflates the layout into this LinearLayout itself, so the synthetic view references used in
    // setData resolve against its own children.
    init {
        inflate(context, R.layout.item_education_top_view, this)
    }

    // Relies on init having inflated the layout. Each call rewrites every label and value that its
    // branch uses from data.
    fun setData(data: ResultEductionData) {
        val isOnline = data.isOnline
        // The raw online or offline text is both displayed here and compared below to choose the
        // offline layout.
        tvLine.text = isOnline
        tvType.text = data.educationTypeName
        tvSku.text = data.skuName
        // Only completion states 1 and 2 set a status image. Any other value leaves whatever
        // background an earlier call set.
        when (data.completionState) {
            1 -> ivStatus.setBackgroundResource(R.mipmap.icon_visit_finish)

            2 -> ivStatus.setBackgroundResource(R.mipmap.icon_visit_cancel)
        }
        tvAreaName.text = data.areaName

        //参与人
        var publicityDirector: String? = ""
        // Joins the director names with commas. For names A, B and C, the loop builds "A", then
        // "A,B", then "A,B,C". A null or empty list leaves the empty string.
        data.publicityDirectors?.let {
            var count = 0
            for (value in it) {
                if (count == 0) {
                    publicityDirector = value.publicityDirector
                } else {
                    publicityDirector = "$publicityDirector," + value.publicityDirector
                }
                count++
            }
        }

        // The reset covers only the remark and rows 6 to 8. Rows 1 to 5 are hidden below when
        // empty but are never made visible again by this method, so a reused view keeps them
        // hidden.
        view_reamark.visibility = View.GONE
        ll_reamark.visibility = View.GONE
        ll6.visibility = View.GONE
        ll7.visibility = View.GONE
        ll8.visibility = View.GONE

        // Offline records use rows 1 to 5 for start time, end time, place, executors and theme.
        // Rows 6 to 8 stay hidden from the reset above.
        if ("线下" == isOnline) {//线下
            tvName1.text = "开始时间"
            tvName2.text = "结束时间"
            tvName3.text = "地点"
            tvName4.text = "执行人员"
            tvName5.text = "主题"

            val beginTime = data.beginTime
            // TextUtils.isEmpty treats null and "" alike. The let that follows is only needed for
            // the null-safe call, because isEmpty gives no smart cast.
            if (!TextUtils.isEmpty(beginTime)) {
                beginTime?.let {
                    // Start and end times are formatted with getString2yyss, while the online
                    // branches use getString2yyss3 for release time.
                    TimeUtils.getString2yyss(it).also { tvValue1.text = it }
                }
            } else {
                tvValue1.text = "-"
                ll1.visibility = View.GONE
            }

            val endTime = data.endTime
            if (!TextUtils.isEmpty(endTime)) {
                endTime?.let {
                    TimeUtils.getString2yyss(it).also { tvValue2.text = it }
                }
            } else {
                tvValue2.text = "-"
                ll2.visibility = View.GONE

            }

            val address = data.address
            if (!TextUtils.isEmpty(address)) {
                tvValue3.text = address
            } else {
                tvValue3.text = "-"
                ll3.visibility = View.GONE
            }

            // Shows the comma-joined names built above, so this row hides when publicityDirectors
            // is null or empty.
            if (!TextUtils.isEmpty(publicityDirector)) {
                tvValue4.text = publicityDirector
            } else {
                tvValue4.text = "-"
                ll4.visibility = View.GONE
            }


            val theme = data.theme
            if (!TextUtils.isEmpty(theme)) {
                tvValue5.text = theme
            } else {
                tvValue5.text = "-"
                ll5.visibility = View.GONE
            }
        } else {//非线下
            // Non-offline records branch on exact string equality of educationTypeName. Any other
            // type, including null, falls to the else branch.
            when {
                "传统媒体宣传" == data.educationTypeName -> {
                    // Rows 6 and 7 must be shown again because the reset above hid them. Each one
                    // is hidden again below if its value is empty.
                    ll6.visibility = View.VISIBLE
                    ll7.visibility = View.VISIBLE

                    tvName1.text = "所属媒体"
                    tvName2.text = "媒体账号名称"
                    tvName3.text = "标题"
                    tvName4.text = "发布时间"
                    tvName5.text = "执行人"
                    // Row 6 is labelled as read count but is filled from playbackNumber further
                    // down.
                    tvName6.text = "阅读量"
                    tvName7.text = "主题"

                    val media = data.media
                    if (TextUtils.isEmpty(media)) {
                        tvValue1.text = "-"
                        ll1.visibility = View.GONE
                    } else {
                        tvValue1.text = media
                    }

                    val mediaAccount = data.mediaAccount
                    if (TextUtils.isEmpty(mediaAccount)) {
                        tvValue2.text = "-"
                        ll2.visibility = View.GONE
                    } else {
                        tvValue2.text = mediaAccount
                    }

                    val title = data.title
                    if (TextUtils.isEmpty(title)) {
                        tvValue3.text = "-"
                        ll3.visibility = View.GONE
                    } else {
                        tvValue3.text = title
                    }

                    val releaseTime = data.releaseTime
                    if (TextUtils.isEmpty(releaseTime)) {
                        tvValue4.text = "-"
                        ll4.visibility = View.GONE
                    } else {
                        releaseTime?.let {
                            // Release time is formatted with getString2yyss3, a different
                            // formatter from the offline start and end times.
                            TimeUtils.getString2yyss3(it).also { tvValue4.text = it }
                        }
                    }

                    // Like the offline branch, the executor row uses the joined name list.
                    if (!TextUtils.isEmpty(publicityDirector)) {
                        tvValue5.text = publicityDirector
                    } else {
                        tvValue5.text = "-"
                        ll5.visibility = View.GONE
                    }

                    // playbackNumber is checked as text, so "0" counts as present and is shown,
                    // while null or "" hides row 6.
                    val playbackNumber = data.playbackNumber
                    if (TextUtils.isEmpty(playbackNumber)) {
                        tvValue6.text = "-"
                        ll6.visibility = View.GONE
                    } else {
                        tvValue6.text = playbackNumber
                    }

                    val theme = data.theme
                    if (TextUtils.isEmpty(theme)) {
                        tvValue7.text = "-"
                        ll7.visibility = View.GONE
                    } else {
                        tvValue7.text = theme
                    }
                }
                "新媒体宣传" == data.educationTypeName || "网络宣传" == data.educationTypeName -> {

                    // New-media and network publicity need all three extra rows: link in 6, play
                    // count in 7 and theme in 8.
                    ll6.visibility = View.VISIBLE
                    ll7.visibility = View.VISIBLE
                    ll8.visibility = View.VISIBLE

                    tvName1.text = "所属媒体"
                    tvName2.text = "媒体账号名称"
                    tvName3.text = "标题"
                    tvName4.text = "发布时间"
                    tvName5.text = "执行人"
                    tvName6.text = "链接"
                    tvName7.text = "播放量"
                    tvName8.text = "主题"

                    val media = data.media
                    if (TextUtils.isEmpty(media)) {
                        tvValue1.text = "-"
                        ll1.visibility = View.GONE
                    } else {
                        tvValue1.text = media
                    }

                    val mediaAccount = data.mediaAccount
                    if (TextUtils.isEmpty(mediaAccount)) {
                        tvValue2.text = "-"
                        ll2.visibility = View.GONE
                    } else {
                        tvValue2.text = mediaAccount
                    }

                    val title = data.title
                    if (TextUtils.isEmpty(title)) {
                        tvValue3.text = "-"
                        ll3.visibility = View.GONE
                    } else {
                        tvValue3.text = title
                    }

                    val releaseTime = data.releaseTime
                    if (TextUtils.isEmpty(releaseTime)) {
                        tvValue4.text = "-"
                        ll4.visibility = View.GONE
                    } else {
                        releaseTime?.let {
                            TimeUtils.getString2yyss3(it).also { tvValue4.text = it }
                        }
                    }

                    // Uses the same joined name list as the offline and traditional-media
                    // branches.
                    if (TextUtils.isEmpty(publicityDirector)) {
                        tvValue5.text = "-"
                        ll5.visibility = View.GONE
                    } else {
                        tvValue5.text = publicityDirector
                    }

                    // The link is shown as plain text; nothing here makes it clickable.
                    val link = data.link
                    if (TextUtils.isEmpty(link)) {
                        tvValue6.text = "-"
                        ll6.visibility = View.GONE
                    } else {
                        tvValue6.text = link
                    }

                    val playbackNumber = data.playbackNumber
                    if (TextUtils.isEmpty(playbackNumber)) {
                        tvValue7.text = "-"
                        ll7.visibility = View.GONE
                    } else {
                        tvValue7.text = playbackNumber
                    }

                    // Theme moves to row 8 here because row 6 holds the link and row 7 the play
                    // count.
                    val theme = data.theme
                    if (TextUtils.isEmpty(theme)) {
                        tvValue8.text = "-"
                        ll8.visibility = View.GONE
                    } else {
                        tvValue8.text = theme
                    }

                }
                else -> {
                    // The default layout has the same labels and row use as the traditional-media
                    // branch, except for where the executor comes from.
                    ll6.visibility = View.VISIBLE
                    ll7.visibility = View.VISIBLE
                    tvName1.text = "所属媒体"
                    tvName2.text = "媒体账号名称"
                    tvName3.text = "标题"
                    tvName4.text = "发布时间"
                    tvName5.text = "执行人"
                    tvName6.text = "阅读量"
                    tvName7.text = "主题"

                    val media = data.media
                    if (TextUtils.isEmpty(media)) {
                        tvValue1.text = "-"
                        ll1.visibility = View.GONE
                    } else {
                        tvValue1.text = media
                    }

                    //媒体账号名称
                    val mediaAccount = data.mediaAccount
                    if (TextUtils.isEmpty(mediaAccount)) {
                        tvValue2.text = "-"
                        ll2.visibility = View.GONE
                    } else {
                        tvValue2.text = mediaAccount
                    }

                    //标题
                    val title = data.title
                    if (TextUtils.isEmpty(title)) {
                        tvValue3.text = "-"
                        ll3.visibility = View.GONE
                    } else {
                        tvValue3.text = title
                    }

                    val releaseTime = data.releaseTime
                    //发布时间
                    if (TextUtils.isEmpty(releaseTime)) {
                        tvValue4.text = "-"
                        ll4.visibility = View.GONE
                    } else {
                        releaseTime?.let {
                            TimeUtils.getString2yyss3(it).also { tvValue4.text = it }
                        }
                    }

                    // This local shadows the joined name list. The default branch shows the single
                    // data.publicityDirector field rather than the names from publicityDirectors.
                    val publicityDirector = data.publicityDirector
                    if (TextUtils.isEmpty(publicityDirector)) {
                        tvValue5.text = "-"
                        ll5.visibility = View.GONE
                    } else {
                        tvValue5.text = publicityDirector
                    }
                    //阅读量
                    val playbackNumber = data.playbackNumber
                    // As in the other branches, the read-count row shows playbackNumber and hides
                    // row 6 when it is null or empty.
                    if (TextUtils.isEmpty(playbackNumber)) {
                        tvValue6.text = "-"
                        ll6.visibility = View.GONE
                    } else {
                        tvValue6.text = playbackNumber
                    }

                    val theme = data.theme
                    // An empty theme hides row 7, leaving the default layout with at most seven
                    // visible rows.
                    if (TextUtils.isEmpty(theme)) {
                        tvValue7.text = "-"
                        ll7.visibility = View.GONE
                    } else {
                        tvValue7.text = theme
                    }
                }
            }
        }
    }
}
