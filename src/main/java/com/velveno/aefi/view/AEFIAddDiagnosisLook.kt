/*
 * Shows the diagnosis section read-only; setData fills the texts, and both yes/no fields pass
 * through yesNo.
 */
package com.velveno.aefi.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import com.velveno.aefi.R
import com.velveno.base.bean.AefiInfoBean

/**
 * Read-only view of the clinical diagnosis (AEFIAddDiagnosis's twin): "0" is 是 and "1" is 否.
 */
class AEFIAddDiagnosisLook @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    init {
        inflate(context, R.layout.activity_side_effects_add_diagnosis_look, this)
    }

    fun setData(beans: AefiInfoBean.AefiDiagnosisBean?) {
        if (beans == null) return
        // The classification field goes through the same yes/no mapping as hospitalization.
        findViewById<TextView>(R.id.tv_type).text = yesNo(beans.classification)
        findViewById<TextView>(R.id.tv_is_hospi).text = yesNo(beans.isHospitalization)
        findViewById<TextView>(R.id.tv_cblczd).text = beans.clinicalDiagnosis
        findViewById<TextView>(R.id.tv_other_lczd).text = beans.otherClinicalDiagnosis
        findViewById<TextView>(R.id.tv_zg_select).text = beans.reversionName
    }

    /**
     * Any code other than "0" or "1", null included, shows as blank.
     */
    private fun yesNo(code: String?) = when (code) {
        "0" -> "是"
        "1" -> "否"
        else -> ""
    }
}
