/*
 * Forwards attachment add and remove events from the attachment dialog straight to the activity's
 * editImageAdapter. It keeps no state of its own.
 */
package com.velveno.home.visit.meeting.fragment.operation

import com.velveno.date.ResultFileEnclosureData
import com.velveno.home.dialog.SelectFujianMeetingViewDialog

/**
 * 附件回调
 */
class FileEnclosureResultListener(private val activity: AddMeetingActivity) :
    SelectFujianMeetingViewDialog.onResultListListener {
    override fun addResult(bean: ResultFileEnclosureData) {
        activity.editImageAdapter.addData(bean)
    }

    override fun remoreResult(bean: ResultFileEnclosureData) {
        activity.editImageAdapter.removeData(bean)
    }
}
