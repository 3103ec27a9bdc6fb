/*
 * Fills the header block of a meeting detail screen from one ResultMeetingDetailsData, inflating
 * item_meeting_top_view once in init so that setData can reach the child views through the
 * synthetic accessors. setData first picks offline or online mode, which decides whether the area
 * row or the two online rows start out visible. It then writes each labelled name and value pair
 * and hides a whole row when its value is empty. Rows are hidden after the mode step and never
 * shown again here, so a second call on the same instance keeps any row the first call hid.
 */
package com.velveno.home.visit.meeting.itemview

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

import com.velveno.base.utils.TimeUtils
import com.velveno.date.ResultMeetingDetailsData
import com.velveno.home.R
import kotlinx.android.synthetic.main.item_meeting_top_view.view.*

class EnclosureMeetingNewTopView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    init {
        inflate(context, R.layout.item_meeting_top_view, this)
    }

    // data may be null by its type, but the !! on conferenceType throws a NullPointerException
    // when data or that field is null, after the mode text and type name have already been
    // written.
    fun setData(data: ResultMeetingDetailsData?) {
        // isOnline "1" marks an offline meeting
        if ("1" == data?.isOnline) {
            tvLine.text = "线下"
            ll_area.visibility = View.VISIBLE
            ll6.visibility = View.GONE
            ll7.visibility = View.GONE

        } else {
            tvLine.text = "线上"
            ll_area.visibility = View.GONE
            ll6.visibility = View.VISIBLE
            ll7.visibility = View.VISIBLE
        }
        //活动分类
        tvType.text = data?.conferenceTypeName
        // conferenceType is required to be present
        data?.conferenceType!!
        tvAreaName.text = "${data!!.province}-${data!!.city}-${data!!.county}"

        val addressStr = data!!.address
        tvName0.text = "地址"
        if (TextUtils.isEmpty(addressStr)) {
            tvValue0.text = "-"
            // ll0 is only hidden here and never made visible again, so an empty address removes
            // the row for the rest of this instance's life.
            ll0.visibility = View.GONE
        } else {
            tvValue0.text = data!!.address
        }

        tvName6.text = "线上渠道"
        val onlineChannelStr = data!!.onlineChannel
        // This check follows the mode branch, so for an online meeting with an empty channel ll6
        // is first made visible and then hidden here, while a non-empty channel keeps it shown.
        if (TextUtils.isEmpty(onlineChannelStr)) {
            tvValue6.text = "-"
            ll6.visibility = View.GONE
        } else {
            tvValue6.text = data!!.onlineChannel
        }

        tvName7.text = "线上链接"
        if (TextUtils.isEmpty(data!!.onlineLink)) {
            tvValue7.text = "-"
            ll7.visibility = View.GONE
        } else {
            tvValue7.text = data!!.onlineLink
        }

        tvSku.text = data!!.skuName

        // Both remark views are hidden before the state switch, so this view never shows a remark.
        // State 1 sets the finish icon, state 2 the cancel icon, and any other value leaves
        // ivStatus as it was.
        view_reamark.visibility = View.GONE
        ll_reamark.visibility = View.GONE
        when (data!!.completionState) {
            1 -> {
                ivStatus.setBackgroundResource(R.mipmap.icon_visit_finish)
                view_reamark.visibility = View.GONE
                ll_reamark.visibility = View.GONE
            }
            2 -> {
                ivStatus.setBackgroundResource(R.mipmap.icon_visit_cancel)
            }
        }
        tvName1.text = "开始时间"
        tvName2.text = "结束时间"
        // The third name and value row is always hidden in this layout.
        ll3.visibility = View.GONE
        tvName4.text = "参会人数"
        tvName5.text = "会议主题"
        //开始时间
        if (!TextUtils.isEmpty(data?.beginTime)) {
            tvValue1.text = TimeUtils.getString2yyss(data?.beginTime!!)
        } else {
            tvValue1.text = "-"
            ll1.visibility = View.GONE
        }
        //结束时间
        if (!TextUtils.isEmpty(data?.endTime)) {
            tvValue2.text = TimeUtils.getString2yyss(data?.endTime!!)
        } else {
            tvValue2.text = "-"
            ll2.visibility = View.GONE
        }
        //参会人数
        if (data?.personCount == null) {
            tvValue4.text = "-"
            ll4.visibility = View.GONE
        } else {
            tvValue4.text = data?.personCount.toString()
        }
        //会议主题
        if (!TextUtils.isEmpty(data?.theme)) {
            tvValue5.text = data?.theme
        } else {
            tvValue5.text = "-"
            ll5.visibility = View.GONE
        }
    }


}
