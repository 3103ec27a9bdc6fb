/*
 * Fills the header of the item_education_top meeting layout from a ResultMeetingDetailsData.
 * Unlike the row-based header view, the mode switch shows or hides individual name and value
 * TextViews, and an empty value shows "-" rather than hiding its field. The remark row, looked up
 * by id, appears only for a cancelled meeting, with the remark text or "-".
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
import kotlinx.android.synthetic.main.item_education_top.view.*

class EnclosureMeetingTopView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    init {
        inflate(context, R.layout.item_education_top, this)
    }

    // As in the row-based header view, the !! on conferenceType throws when data or that field is
    // null. Here tvType is written last, so after that failure it keeps its earlier text.
    fun setData(data: ResultMeetingDetailsData?) {
        // isOnline "1" marks an offline meeting
        if ("1" == data?.isOnline) {
            tvLine.text = "线下"
            tvAreaName_title.visibility = View.VISIBLE
            tvAreaName.visibility = View.VISIBLE
            tvName0.visibility = View.VISIBLE
            tvValue0.visibility = View.VISIBLE

            tvName6.visibility = View.GONE
            tvValue6.visibility = View.GONE
            tvName7.visibility = View.GONE
            tvValue7.visibility = View.GONE

        } else {
            tvLine.text = "线上"
            tvAreaName_title.visibility = View.GONE
            tvAreaName.visibility = View.GONE
            tvName0.visibility = View.GONE
            tvValue0.visibility = View.GONE
            tvName6.visibility = View.VISIBLE
            tvValue6.visibility = View.VISIBLE
            tvName7.visibility = View.VISIBLE
            tvValue7.visibility = View.VISIBLE
        }
        // conferenceType is required to be present
        data?.conferenceType!!
        tvAreaName.text = "${data!!.province}-${data!!.city}-${data!!.county}"

        // An empty or null address becomes "-". In online mode the address views are already gone,
        // so the placeholder is only seen offline.
        when (TextUtils.isEmpty(data!!.address)) {
            true -> {
                tvValue0.text = "-"
            }
            else -> tvValue0.text = data!!.address
        }

        tvName6.text = "线上渠道"
        val onlineChannelStr = data!!.onlineChannel
        // The channel and link placeholders never hide anything; the online views' visibility
        // comes only from the mode branch above.
        if (TextUtils.isEmpty(onlineChannelStr)) {
            tvValue6.text = "-"
        } else {
            tvValue6.text = data!!.onlineChannel
        }

        tvName7.text = "线上链接"
        if (TextUtils.isEmpty(data!!.onlineLink)) {
            tvValue7.text = "-"
        } else {
            tvValue7.text = data!!.onlineLink
        }

        tvSku.text = data!!.skuName

        // State 1 uses the finish icon and hides the remark row. State 2 uses the cancel icon,
        // shows the row and fills tvValue9 with the remark, or "-" when it is empty. Any other
        // value changes neither the icon nor the row.
        when (data!!.completionState) {
            1 -> {
                ivStatus.setBackgroundResource(R.mipmap.icon_visit_finish)
                findViewById<LinearLayout>(R.id.ll_reamark).visibility = View.GONE
            }
            2 -> {
                ivStatus.setBackgroundResource(R.mipmap.icon_visit_cancel)
                findViewById<LinearLayout>(R.id.ll_reamark).visibility = View.VISIBLE
                val str = data!!.remark
                when (TextUtils.isEmpty(str)) {
                    true -> tvValue9.text = "-"
                    else -> tvValue9.text = str
                }
            }
        }
        tvName1.text = "开始时间"
        tvName2.text = "结束时间"
        // Row 3 is always hidden, with its name and value views set separately.
        tvName3.visibility = View.GONE
        tvValue3.visibility = View.GONE
        tvName4.text = "参会人数"
        tvName5.text = "会议主题"
        //开始时间
        if (!TextUtils.isEmpty(data?.beginTime)) {
            tvValue1.text = TimeUtils.getString2yyss(data?.beginTime!!)
        } else {
            tvValue1.text = "-"
        }
        //结束时间
        if (!TextUtils.isEmpty(data?.endTime)) {
            tvValue2.text = TimeUtils.getString2yyss(data?.endTime!!)
        } else {
            tvValue2.text = "-"
        }
        //参会人数
        if (data?.personCount != null) {
            tvValue4.text = data?.personCount.toString()
        }
        //会议主题
        if (!TextUtils.isEmpty(data?.theme)) {
            tvValue5.text = data?.theme
        } else {
            tvValue5.text = "-"
        }
        tvType.text = data?.conferenceTypeName
    }


}
