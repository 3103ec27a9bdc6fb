/*
 * Maps a visit-source choice from the select dialog onto VisitManageActivity.visitFrom, shows it
 * in tvFrom, and reloads the list from page one.
 */
package com.velveno.census

import android.widget.TextView
import com.velveno.base.dialog.DialogSelectPeople

class VisitFromSelectListener(
    private val dialog: DialogSelectPeople<String>,
    private val activity: VisitManageActivity
) : DialogSelectPeople.OnDialogSelectOnClickLister<String> {
    override fun onClicker(type: String) {
        dialog.dismiss()
        activity.findViewById<TextView>(R.id.tvFrom).text = type
        // The three known labels become 0, 1 and 2 in order; any other text clears the filter to
        // null.
        if (type.equals("计划拜访")) {
            activity.visitFrom = 0
        } else if (type.equals("现场拜访")) {
            activity.visitFrom = 1
        } else if (type.equals("下达拜访")) {
            activity.visitFrom = 2
        } else {
            activity.visitFrom = null
        }
        activity.current = 1
        activity.refreshListDate()
    }
}
