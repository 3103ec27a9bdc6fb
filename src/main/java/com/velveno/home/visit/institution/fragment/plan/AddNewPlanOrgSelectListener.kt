/*
 * Routes an organisation chosen in one of two dialog kinds into the add-plan form that opened it.
 * Each instance comes from one of two constructors, which fill one dialog-and-host pair and leave
 * the other null. onClicker picks the branch by whether a fragment is present. It then dismisses
 * the dialog, stores the bean on the host, writes its visitOrgName into tvOrgName and asks the
 * host to re-check the form.
 */
package com.velveno.home.visit.institution.fragment.plan

import android.widget.EditText
import com.velveno.base.bean.visit.ResultVisitJMData
import com.velveno.base.dialog.ButtomDialog
import com.velveno.home.R
import com.velveno.home.dialog.SelectVisitOrgDialog

/**
 * Applies the organisation picked in the dialog to the add-plan form: the activity's form (picked
 * in SelectVisitOrgDialog) or the older AddNewPlanFragment's (picked in a ButtomDialog).
 */
class AddNewPlanOrgSelectListener private constructor(
    private val selectVisitOrgDialog: SelectVisitOrgDialog?, private val activity: AddNewPlanActivity?,
    private val dialog: ButtomDialog<ResultVisitJMData>?, private val fragment: AddNewPlanFragment?,
): SelectVisitOrgDialog.OnDialogSelectOnClickLister, ButtomDialog.OnDialogSelectOnClickLister<ResultVisitJMData> {

    internal constructor(selectVisitOrgDialog: SelectVisitOrgDialog, activity: AddNewPlanActivity) :
        this(selectVisitOrgDialog, activity, null, null)

    constructor(dialog: ButtomDialog<ResultVisitJMData>, fragment: AddNewPlanFragment) : this(null, null, dialog, fragment)

    /**
     * The branch is chosen by the fragment field. An instance built for the activity has a null
     * fragment, so its dialog and activity are both set and the !! calls below succeed.
     */
    override fun onClicker(bean: ResultVisitJMData) {
        if (fragment != null) {
            onFragmentClicker(bean, dialog!!, fragment)
            return
        }
        val selectVisitOrgDialog = selectVisitOrgDialog!!
        val activity = activity!!
        selectVisitOrgDialog.dismiss()
        // The bean is stored before checkForm runs, so that check sees the new choice.
        activity.resultOrgData = bean

            bean.apply {
                val visitOrgName = bean.visitOrgName
                activity.findViewById<EditText>(R.id.tvOrgName).setText(visitOrgName)
            }

        activity.checkForm()
    }

    private fun onFragmentClicker(bean: ResultVisitJMData, dialog: ButtomDialog<ResultVisitJMData>, fragment: AddNewPlanFragment) {
        dialog.dismiss()
        fragment.resultOrgData = bean
        val visitOrgName = bean.visitOrgName
        fragment.view?.findViewById<EditText>(R.id.tvOrgName)!!.setText(visitOrgName)
        fragment.checkForm()
    }

}
