package com.velveno.home.visit.institution.fragment.plan

import android.widget.TextView

import androidx.core.content.ContextCompat

import com.velveno.date.ResultSkuVData
import com.velveno.home.R
import com.velveno.home.dialog.SelectPlanCompetitDialog

import java.util.ArrayList

internal class SkuSelectListener(
    private val fragment: AddNewPlanFragment,
) : SelectPlanCompetitDialog.setItemClickener {
    override fun onClick(selectItem: ArrayList<ResultSkuVData>?) {
        // A null result keeps the previous selectSku instead of clearing it.
        if (selectItem != null) {
            fragment.selectSku = selectItem
        }
        // The label shows a count, e.g. three SKUs give "疫苗SKU(3)"; an empty or null list goes
        // back to the hint.
        if (fragment.selectSku?.isNotEmpty()==true){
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
        // Form validation reruns after every result, even when the list is unchanged.
        fragment.checkForm()
    }

}
