/*
 * Turns text from the add dialog into a new file entry built from the activity's current enclosure
 * data. It appends the entry to the activity's file adapter and scrolls the page and the list so
 * the entry shows; nothing happens when that data is null.
 */
package com.velveno.home.visit.education.fragment.operation

import android.widget.ScrollView
import com.velveno.base.utils.Dep
import com.velveno.base.utils.Utils
import com.velveno.base.utils.deepCopy
import com.velveno.base.view.MaxRecyclerView
import com.velveno.date.ResultFileEnclosureData
import com.velveno.date.vo.FileVos
import com.velveno.home.R
import com.velveno.home.dialog.DialogAddZidingyi

class EnclosureResultListener (private val activity: EditEducationActivity) :
    DialogAddZidingyi.resultOnClickLinsener {
    override fun addResult(content: String, position: Int?, data: ResultFileEnclosureData?) {
        val enclosureData = activity.enclosureData
        if (enclosureData != null){
            // Working on a deep copy leaves activity.enclosureData as it is, so each later add
            // starts again from the same source.
            val dep = Dep(enclosureData).deepCopy()
            dep.a.name=content
            activity.fileAdapter.addData(FileVos(dep.a.moduleFileId, arrayListOf(),dep.a,dep.a.name!!))
            Utils.scrollView2Buttom(activity.findViewById<ScrollView>(R.id.scrollView))
            // itemCount-1 is read after addData, so it points at the entry just added.
            activity.findViewById<MaxRecyclerView>(R.id.fileRecycler).scrollToPosition(activity.fileAdapter.itemCount-1)
        }
    }

    override fun delResult(position: Int?, enclosureData: ResultFileEnclosureData) {

    }

}
