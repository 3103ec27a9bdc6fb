package com.velveno.home.visit.institution.fragment.plan

import android.widget.EditText
import com.velveno.base.bean.visit.ResultVisitJMData
import com.velveno.home.R
import com.velveno.home.dialog.SelectVisitOrgDialog

/**
 * Applies the organisation picked in the dialog to the add-plan form.
 */
class AddNewPlanOrgSelectListener internal constructor(private val selectVisitOrgDialog: SelectVisitOrgDialog,private val activity: AddNewPlanActivity,): SelectVisitOrgDialog.OnDialogSelectOnClickLister {

    override fun onClicker(bean: ResultVisitJMData) {
        selectVisitOrgDialog.dismiss()
        activity.resultOrgData = bean

            bean.apply {
                val visitOrgName = bean.visitOrgName
                activity.findViewById<EditText>(R.id.tvOrgName).setText(visitOrgName)
            }

        // Runs last so the form check sees both the new resultOrgData and the updated name field.
        activity.checkForm()
    }


}
