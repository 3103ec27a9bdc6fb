/*
 * Passes the optional-attachment dialog's add and remove callbacks straight to the activity's edit
 * adapter, so picked entries appear in or leave the list.
 */
package com.velveno.home.visit.education.fragment.operation

import com.velveno.date.vo.FileVos
import com.velveno.home.dialog.SelectFujianEducationViewDialog

class AddEducationActivityInitView12Listener(
    val activity: AddEducationActivity
) : SelectFujianEducationViewDialog.onResultListListener{
    override fun addResult(bean: FileVos) {
        activity.getEditImageAdapter().addData(bean)
    }

    override fun remoreResult(bean: FileVos) {
        activity.getEditImageAdapter().removeData(bean)
    }
}
