/*
 * Maps a visit-state choice from the select dialog onto VisitManageActivity.visitState, shows it
 * in tvtSate, and reloads the list from page one.
 */
package com.velveno.census

import android.widget.TextView
import com.velveno.base.dialog.DialogSelectPeople

class VisitStateSelectListener(
    private val dialog: DialogSelectPeople<String>,
    private val activity: VisitManageActivity
) : DialogSelectPeople.OnDialogSelectOnClickLister<String> {
    override fun onClicker(type: String) {
        dialog.dismiss()
        activity.findViewById<TextView>(R.id.tvtSate).text = type
        // The three known labels become 0, 1 and 2 in order; unrecognised text clears the state
        // filter to null.
        if (type.equals("待完成")) {
            activity.visitState = 0
        } else if (type.equals("已完成")) {
            activity.visitState = 1
        } else if (type.equals("已取消")) {
            activity.visitState = 2
        } else {
            activity.visitState = null
        }
        // The page resets before the reload, so a changed filter does not keep an old page number.
        activity.current = 1
        activity.refreshListDate()
    }
}
