/*
 * Binds ResultMeetingListData into MeetingCancelItemView rows, and each view fills itself through
 * setData.
 */
package com.velveno.home.visit.meeting.adapter

import android.content.Context

import com.velveno.base.adapter.BaseAdapter
import com.velveno.date.ResultMeetingListData
import com.velveno.home.visit.meeting.itemview.MeetingCancelItemView

class MeetingCancelAdapter : BaseAdapter<ResultMeetingListData, MeetingCancelItemView>() {
    override fun refreshItemView(itemView: MeetingCancelItemView, data: ResultMeetingListData) {
        itemView.setData(data)
    }

    override fun getItemView(context: Context?): MeetingCancelItemView {
        // A null context throws here because of the !! operator.
        return MeetingCancelItemView(context!!)
    }
}
