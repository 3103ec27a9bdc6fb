package com.velveno.home.visit.institution.fragment.plan

import android.widget.TextView
import androidx.core.content.ContextCompat
import com.velveno.date.ResultSkuVData
import com.velveno.home.R
import com.velveno.home.dialog.SelectPlanCompetitDialog
import java.util.ArrayList

class SkuSelectListener(
    private val activity: AddNewPlanActivity,
) :
    SelectPlanCompetitDialog.setItemClickener {
    /**
     * A null selection keeps the previous activity.selectSku, but the label and the form check
     * still refresh.
     */
    override fun onClick(t: ArrayList<ResultSkuVData>?) {
        if (t != null) {
            activity.selectSku = t!!
        }
        // A non-empty list shows its count, so three items read "疫苗SKU(3)"; an empty or null list
        // clears the text back to the hint.
        if (!activity.selectSku.isNullOrEmpty()) {
            activity.findViewById<TextView>(R.id.tvSkuName).text = "疫苗SKU(${activity.selectSku?.size})"
            activity.findViewById<TextView>(R.id.tvSkuName).setTextColor(ContextCompat.getColor(activity, R.color.color_blackd9))
        } else {
            activity.findViewById<TextView>(R.id.tvSkuName).text = ""
            activity.findViewById<TextView>(R.id.tvSkuName).hint = "请选择"
            activity.findViewById<TextView>(R.id.tvSkuName).setTextColor(ContextCompat.getColor(activity, R.color.txt_color_hide))

        }
        activity.checkForm()
    }

}
