/*
 * Handles the add-attachment dialog's callbacks: each entered name becomes a new row built from
 * the activity's custom template, and deletions are ignored.
 */
package com.velveno.home.visit.meeting.fragment.operation

import com.velveno.base.utils.Dep
import com.velveno.base.utils.deepCopy
import com.velveno.date.ResultFileEnclosureData
import com.velveno.home.dialog.DialogAddZidingyi

class EnclosureResultListener(private val activity: AddMeetingActivity):
    DialogAddZidingyi.resultOnClickLinsener {

    override fun addResult(content: String, position: Int?, data: ResultFileEnclosureData?) {
        if (activity.enclosureData!=null){
            // Each row gets its own deep copy; without a template nothing is added.
            var enclo = Dep(activity.enclosureData!!).deepCopy().a
            enclo.name = content
            activity.editImageAdapter.addData(enclo)
        }
    }

    override fun delResult(position: Int?, enclosureData: ResultFileEnclosureData) {

    }

}
