/*
 * Applies an organisation pick from the select dialog to VisitManageActivity: it closes the
 * dialog, shows the label, stores the filter, refreshes the top list and reloads from page one.
 */
package com.velveno.census

import android.widget.TextView
import com.velveno.base.bean.visit.ResultDictData
import com.velveno.base.dialog.DialogSelectPeople

class DepartmentSelectListener(
    private val dialog: DialogSelectPeople<ResultDictData>,
    private val activity: VisitManageActivity
) : DialogSelectPeople.OnDialogSelectOnClickLister<ResultDictData> {
    override fun onClicker(type: ResultDictData) {
        dialog.dismiss()
        activity.findViewById<TextView>(R.id.tvOrg).text = type.dictLabel
        // Picking the catch-all entry 全部机构 clears the filter to null instead of storing it.
        if ("全部机构".equals(type.dictLabel)) {
            activity.dictData = null
        } else {
            activity.dictData = type
        }
        activity.refreshTopList()
        // The page resets to 1 before the reload, so the new filter starts at the first page.
        activity.current = 1
        activity.refreshListDate()
    }
}
