/*
 * Binds ResultMeetingListData into MeetingFinishItemView rows, and each view fills itself through
 * setData.
 */
package com.velveno.home.visit.meeting.adapter

import android.content.Context

import com.velveno.base.adapter.BaseAdapter
import com.velveno.date.ResultMeetingListData
import com.velveno.home.visit.meeting.itemview.MeetingFinishItemView

class MeetingFinishAdapter : BaseAdapter<ResultMeetingListData, MeetingFinishItemView>() {
    override fun refreshItemView(itemView: MeetingFinishItemView, data: ResultMeetingListData) {
        itemView.setData(data)
    }

    override fun getItemView(context: Context?): MeetingFinishItemView {
        // A null context throws here because of the !! operator.
        return MeetingFinishItemView(context!!)
    }
}
