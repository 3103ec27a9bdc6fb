/*
 * Binds ResultMeetingListData into MeetingIngItemView rows, and each view fills itself through
 * setData.
 */
package com.velveno.home.visit.meeting.adapter

import android.content.Context

import com.velveno.base.adapter.BaseAdapter
import com.velveno.date.ResultMeetingListData
import com.velveno.home.visit.meeting.itemview.MeetingIngItemView

class MeetingIngAdapter : BaseAdapter<ResultMeetingListData, MeetingIngItemView>() {
    override fun refreshItemView(itemView: MeetingIngItemView, data: ResultMeetingListData) {
        itemView.setData(data)
    }

    override fun getItemView(context: Context?): MeetingIngItemView {
        // A null context throws here because of the !! operator.
        return MeetingIngItemView(context!!)
    }
}
