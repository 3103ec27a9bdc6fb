/*
 * Handles a card picked in the bottom dialog. It closes the dialog, stores the card on the
 * activity as the chosen SKU, shows its sku text in the filled-in colour and re-checks the form.
 */
package com.velveno.home.visit.education.fragment.operation

import android.widget.TextView
import androidx.core.content.ContextCompat
import com.velveno.base.bean.MyCardBean
import com.velveno.base.dialog.ButtomDialog
import com.velveno.home.R

internal class EducationSkuSelectListener(
    private val dialog: ButtomDialog<MyCardBean>,
    private val activity: AddEducationActivity
) : ButtomDialog.OnDialogSelectOnClickLister<MyCardBean> {

    override fun onClicker(bean: MyCardBean) {
        dialog.dismiss()
        activity.educationSkuBean = bean
        activity.findViewById<TextView>(R.id.tv_education_sku).text = bean.sku
        activity.findViewById<TextView>(R.id.tv_education_sku)
            .setTextColor(ContextCompat.getColor(activity, R.color.color_blackd9))
        // The form check comes last, so it sees the newly stored card.
        activity.checkForm()
    }
}
