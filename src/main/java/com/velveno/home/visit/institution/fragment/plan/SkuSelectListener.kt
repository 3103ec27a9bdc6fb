/*
 * Redraws the SKU field after the picker returns. A non-null pick replaces the stored selectSku,
 * and tvSkuName then shows the count or reverts to an empty field with a hint. Afterwards the
 * owner's checkForm re-evaluates the form. Only one owner is ever set, chosen by the constructor
 * used, and a fragment owner is handled before the activity path is reached.
 */
package com.velveno.home.visit.institution.fragment.plan

import android.widget.TextView
import androidx.core.content.ContextCompat
import com.velveno.date.ResultSkuVData
import com.velveno.home.R
import com.velveno.home.dialog.SelectPlanCompetitDialog
import java.util.ArrayList

/**
 * Applies the products picked in SelectPlanCompetitDialog to the add-plan form of the activity or
 * of the older AddNewPlanFragment.
 */
class SkuSelectListener private constructor(
    private val activity: AddNewPlanActivity?,
    private val fragment: AddNewPlanFragment?,
) :
    SelectPlanCompetitDialog.setItemClickener {

    constructor(activity: AddNewPlanActivity) : this(activity, null)

    internal constructor(fragment: AddNewPlanFragment) : this(null, fragment)

    override fun onClick(t: ArrayList<ResultSkuVData>?) {
        if (fragment != null) {
            onFragmentClick(t, fragment)
            return
        }
        val activity = activity!!
        // A null result keeps the earlier selection, so the label is redrawn from what was stored.
        // For example, a stored list of 3 with null input still shows 疫苗SKU(3).
        if (t != null) {
            activity.selectSku = t!!
        }
        // Both null and empty selections fall to the else branch, which clears the text and shows
        // the placeholder colour.
        if (!activity.selectSku.isNullOrEmpty()) {
            activity.findViewById<TextView>(R.id.tvSkuName).text = "疫苗SKU(${activity.selectSku?.size})"
            activity.findViewById<TextView>(R.id.tvSkuName).setTextColor(ContextCompat.getColor(activity, R.color.color_blackd9))
        } else {
            activity.findViewById<TextView>(R.id.tvSkuName).text = ""
            activity.findViewById<TextView>(R.id.tvSkuName).hint = "请选择"
            activity.findViewById<TextView>(R.id.tvSkuName).setTextColor(ContextCompat.getColor(activity, R.color.txt_color_hide))

        }
        // Runs after either branch, so form validity follows every selection change, including
        // clearing.
        activity.checkForm()
    }

    private fun onFragmentClick(selectItem: ArrayList<ResultSkuVData>?, fragment: AddNewPlanFragment) {
        if (selectItem != null) {
            fragment.selectSku = selectItem
        }
        if (fragment.selectSku?.isNotEmpty()==true){
            // view!! throws once the fragment's view is gone, so this path needs the fragment's
            // view to exist when the picker returns.
            fragment.view!!.findViewById<TextView>(R.id.tvSkuName).text = "疫苗SKU(${ fragment.selectSku?.size})"
            fragment.view!!.findViewById<TextView>(R.id.tvSkuName).setTextColor(
                ContextCompat.getColor(fragment.requireActivity(), R.color.color_blackd9)
            )
        }else{
            fragment.view!!.findViewById<TextView>(R.id.tvSkuName).text = ""
            fragment.view!!.findViewById<TextView>(R.id.tvSkuName).hint ="请选择"
            fragment.view!!.findViewById<TextView>(R.id.tvSkuName).setTextColor(
                ContextCompat.getColor(fragment.requireActivity(), R.color.txt_color_hide)
            )
        }
        // Mirrors the activity path so the fragment's form is revalidated after every pick.
        fragment.checkForm()
    }

}
