/*
 * Passes each FileVos added or removed in the selection dialog straight to the activity's file
 * adapter.
 */
package com.velveno.home.visit.education.fragment.operation

import com.velveno.date.vo.FileVos
import com.velveno.home.dialog.SelectFujianEducationViewDialog

class FileResultListener(private val activity: EditEducationActivity) :
    SelectFujianEducationViewDialog.onResultListListener {
    override fun addResult(bean: FileVos) {
        activity.fileAdapter.addData(bean)
    }

    override fun remoreResult(bean: FileVos) {
        activity.fileAdapter.removeData(bean)

    }

}
