/*
 * Binds one cancelled-meeting list entry from ResultMeetingListData onto the item_meeting_cancel
 * layout, which is inflated once in init. setData writes the SKU name, a province-city-county
 * line, a source tag and the type name, looking up each view by id on every access.
 */
package com.velveno.home.visit.meeting.itemview

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.velveno.date.ResultMeetingListData
import com.velveno.home.R

class MeetingCancelItemView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) :
    LinearLayout(context, attrs, defStyleAttr) {

    init {
        inflate(context, R.layout.item_meeting_cancel, this)
    }

    fun setData(data: ResultMeetingListData) {
        findViewById<TextView>(R.id.tvName).text = data.skuName.toString()
        // Only province decides whether the area line shows. City and county go into the template
        // unchecked, so province "A", city null and county "C" display as "A-null-C".
        if (!TextUtils.isEmpty(data.province)) {
            findViewById<TextView>(R.id.tvAreaName).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvAreaName).text =
                "${data.province}-${data.city}-${data.county}"
        } else {
            findViewById<TextView>(R.id.tvAreaName).visibility = View.GONE
        }
        // Source 0 gets the plan1 tag background and visit_type_top_1 colour, and source 1 the
        // plan3 background and visit_type_top_3. Any other value leaves the tag's text, background
        // and colour as the layout or an earlier call left them.
        when (data.conferenceSource) {
            0 -> {
                findViewById<TextView>(R.id.tvType).text = "自主创建"
                findViewById<TextView>(R.id.tvType).setBackgroundResource(R.drawable.share_visit_tag_plan1)
                findViewById<TextView>(R.id.tvType).setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.visit_type_top_1
                    )
                )
            }
            1 -> {
                findViewById<TextView>(R.id.tvType).text = "下达任务"
                findViewById<TextView>(R.id.tvType).setBackgroundResource(R.drawable.share_visit_tag_plan3)
                findViewById<TextView>(R.id.tvType).setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.visit_type_top_3
                    )
                )
            }
        }
        findViewById<TextView>(R.id.tvTypeName).text = data.conferenceTypeName
    }

}
