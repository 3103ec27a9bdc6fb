/*
 * Handles the custom-attachment dialog. An entered name becomes a new adapter entry built from a
 * copy of the activity's custom template, and deletion is ignored here.
 */
package com.velveno.home.visit.education.fragment.operation

import com.velveno.base.utils.Dep
import com.velveno.base.utils.deepCopy
import com.velveno.date.ResultFileEnclosureData
import com.velveno.date.vo.FileVos
import com.velveno.home.dialog.DialogAddZidingyi

class AddEducationActivityInitView13Listener(
    val activity: AddEducationActivity
) : DialogAddZidingyi.resultOnClickLinsener{
    override fun addResult(content: String, position: Int?, data: ResultFileEnclosureData?) {
       val bean = activity.enclosureData
        // enclosureData is set only when the fetched list ends with a custom entry; otherwise the
        // typed name is dropped.
        if (bean != null) {
            // Renaming a deep copy leaves the shared template's name unchanged, so each custom
            // entry gets its own record.
            val dep = Dep(bean).deepCopy()
            dep.a.name = content

            activity.getEditImageAdapter().addData(FileVos(dep.a.moduleFileId,
                ArrayList(),dep.a,dep.a.name!!))
        }
    }

    override fun delResult(position: Int?, enclosureData: ResultFileEnclosureData) {

    }

}
