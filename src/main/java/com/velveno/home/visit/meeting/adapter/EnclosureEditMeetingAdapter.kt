/*
 * Backs the attachment list on EditMeetingActivity. Each EnclosureEditMeetingItemView receives the
 * whole list, its own item and index, the shared click callback, and the activity.
 */
package com.velveno.home.visit.meeting.adapter

import android.content.Context

import com.velveno.base.adapter.BaseAdapter
import com.velveno.date.ResultFileEnclosureData
import com.velveno.home.dialog.DialogAddZidingyi
import com.velveno.home.visit.meeting.fragment.operation.EditMeetingActivity
import com.velveno.home.visit.meeting.itemview.EnclosureEditMeetingItemView

class EnclosureEditMeetingAdapter(activity: EditMeetingActivity) :
    BaseAdapter<ResultFileEnclosureData, EnclosureEditMeetingItemView>() {
    var onClickLinsener: DialogAddZidingyi.resultOnClickLinsener?=null
    /**
     * JvmName gives this explicit setter a different JVM name, so it does not clash with the
     * setter generated for the property.
     */
    @JvmName("onClickLinsenerValue") fun setOnClickLinsener(value: DialogAddZidingyi.resultOnClickLinsener?) { onClickLinsener = value }
    var activity: EditMeetingActivity = activity

    override fun refreshItemView(itemView: EnclosureEditMeetingItemView, data: ResultFileEnclosureData) {
        // indexOf returns the first element equal to data, so equal items share that index.
        val index = list.indexOf(data)
        itemView.setData(list,data,onClickLinsener,index,activity)

    }

    override fun getItemView(context: Context?): EnclosureEditMeetingItemView {
        return EnclosureEditMeetingItemView(context!!)
    }
}
