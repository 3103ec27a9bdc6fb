/*
 * Handles a choice of meeting type from a bottom dialog. It closes the dialog, stores the chosen
 * bean on the activity, shows its name, then asks the activity for the file list for that type's
 * onlineTypeId.
 */
package com.velveno.home.visit.meeting.fragment.operation

import android.widget.TextView
import com.velveno.base.bean.visit.ResultTypeListData
import com.velveno.base.dialog.ButtomDialog
import com.velveno.home.R

/**
 * 会议类型选择回调
 */
class DictTypePickListener(
    private val dialog: ButtomDialog<ResultTypeListData>,
    private val activity: AddMeetingActivity
) : ButtomDialog.OnDialogSelectOnClickLister<ResultTypeListData> {
    override fun onClicker(bean: ResultTypeListData) {
        dialog.dismiss()
        activity.dictData = bean
        activity.findViewById<TextView>(R.id.tv_meeting_type).text = bean.name
        activity.getFileList(bean.onlineTypeId)
    }

}
