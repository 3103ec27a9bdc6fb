/*
 * Handles a tap on a row of the bottom organisation dialog. It closes the dialog, stores the
 * chosen organisation on the activity, writes its name into the organisation field and re-checks
 * the form.
 */
package com.velveno.home.visit.institution.fragment.plan

import android.widget.EditText
import com.velveno.base.bean.visit.ResultVisitJMData
import com.velveno.base.dialog.ButtomDialog
import com.velveno.home.R

class ShowOldOrgDialogListener(
    private val dialog: ButtomDialog<ResultVisitJMData>,
    private val activity: AddNewPlanActivity
) :
    ButtomDialog.OnDialogSelectOnClickLister<ResultVisitJMData> {
    // 实现接口的方法
    override fun onClicker(bean: ResultVisitJMData) {
        dialog.dismiss()
        // submitPlan reads orgId, visitOrgName, latitude and longitude from this bean when the
        // organisation type is not 其他.
        activity.resultOrgData = bean
        var visitOrgName = bean.visitOrgName
        activity.findViewById<EditText>(R.id.tvOrgName).setText(visitOrgName)
        activity.checkForm()
    }
}
