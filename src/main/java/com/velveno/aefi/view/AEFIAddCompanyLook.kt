/*
 * Shows the reporting unit's area, clinic, disease control centre, contacts and phones as plain
 * texts, filled by one setData call after the layout is inflated in init.
 */
package com.velveno.aefi.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import com.velveno.aefi.R
import com.velveno.base.bean.AefiInfoBean

/**
 * Read-only view of the reporting unit (AEFIAddCompany's twin).
 */
class AEFIAddCompanyLook @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    init {
        inflate(context, R.layout.activity_side_add_company_look, this)
    }

    /**
     * A null bean leaves whatever was shown before, and null fields show as empty text.
     */
    fun setData(beans: AefiInfoBean.AefiUnitBean?) {
        if (beans == null) return
        findViewById<TextView>(R.id.tv_area).text = beans.area
        findViewById<TextView>(R.id.tv_meng_select).text = beans.clinicName
        findViewById<TextView>(R.id.tv_ji_kong).text = beans.cdcName
        findViewById<TextView>(R.id.tv_clinicLinkman).text = beans.clinicLinkman
        findViewById<TextView>(R.id.tv_clinicPhone).text = beans.clinicPhone
        findViewById<TextView>(R.id.tv_linkman).text = beans.linkman
        findViewById<TextView>(R.id.tv_phone).text = beans.phone
    }
}
