/*
 * Backs the attachment list on AddMeetingActivity. Each EnclosureMeetingItemView receives the full
 * list, its item, that item's index, the shared click callback, and the activity.
 */
package com.velveno.home.visit.meeting.adapter

import android.content.Context

import com.velveno.base.adapter.BaseAdapter
import com.velveno.date.ResultFileEnclosureData
import com.velveno.home.dialog.DialogAddZidingyi
import com.velveno.home.visit.meeting.fragment.operation.AddMeetingActivity
import com.velveno.home.visit.meeting.itemview.EnclosureMeetingItemView

class EnclosureMeetingAdapter(activity: AddMeetingActivity) :
    BaseAdapter<ResultFileEnclosureData, EnclosureMeetingItemView>() {
    var onClickLinsener: DialogAddZidingyi.resultOnClickLinsener?=null
    /**
     * The JvmName keeps this setter from clashing on the JVM with the property's generated
     * setOnClickLinsener.
     */
    @JvmName("onClickLinsenerValue") fun setOnClickLinsener(value: DialogAddZidingyi.resultOnClickLinsener?) { onClickLinsener = value }
    var activity: AddMeetingActivity = activity

    override fun refreshItemView(itemView: EnclosureMeetingItemView, data: ResultFileEnclosureData) {
        // Equal items resolve to the first matching index, since indexOf stops at the first equal
        // element.
        val index = list.indexOf(data)
        itemView.setData(list,data,onClickLinsener,index,activity)

    }

    override fun getItemView(context: Context?): EnclosureMeetingItemView {
        return EnclosureMeetingItemView(context!!)
    }
}
