/*
 * Displays one vaccination record read-only by copying fields of an AefiInoculationBean into the
 * inflated layout. These cover batch number, validity and inoculation dates, manufacturer, product
 * names, specification, dosage, dose, site, route, organization and vaccine type. The bean itself
 * must be non-null, while null fields simply show as empty text. AEFIAddOtherVaccineLook embeds
 * this view and calls setData on it.
 */
package com.velveno.aefi.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.velveno.aefi.R
import com.velveno.base.bean.AefiInfoBean
import com.velveno.base.utils.Utils

class AEFIAddVaccineLook @JvmOverloads constructor(
    context: Context,attrs: AttributeSet?  =null, defStyleAttr:Int=0
): LinearLayout(context,attrs,defStyleAttr) {
    init {
        inflate(context, R.layout.activity_side_effects_add_vaccine_look, this)
    }
    @SuppressLint("SetTextI18n")
    fun setData(beans: AefiInfoBean.AefiInoculationBean) {
        // These four icons are hidden with INVISIBLE rather than GONE, so they keep their space
        // and the rows stay aligned as the layout places them.
        findViewById<ImageView>(R.id.iv_aefi_scqy).visibility=View.INVISIBLE
        findViewById<ImageView>(R.id.iv_ky_sku_name).visibility=View.INVISIBLE
        findViewById<ImageView>(R.id.iv_sku_name).visibility=View.INVISIBLE
        findViewById<ImageView>(R.id.iv_sku_guige).visibility=View.INVISIBLE

        findViewById<EditText>(R.id.et_ym_ph).apply {
            setText(beans.batchNumber)
        }
        // The batch number is the only EditText filled here; it is set first and then passed to
        // Utils.setEditViewNo, as the other look views do with their EditTexts.
        Utils.setEditViewNo(findViewById<EditText>(R.id.et_ym_ph))
        findViewById<TextView>(R.id.tv_yx_time).apply {
            text=beans.validityDate
        }
        findViewById<TextView>(R.id.tv_jz_time).apply {
            text=beans.inoculationDate
        }
        findViewById<TextView>(R.id.tv_aefi_scqy).apply {
            text=beans.mfrsName
        }

        findViewById<TextView>(R.id.tv_ky_sku_name).apply {
            text=beans.sku
        }

        findViewById<TextView>(R.id.tv_sku_name).apply {
            text=beans.commonName
        }

        findViewById<TextView>(R.id.tv_sku_guige).apply {
            text=beans.specs
        }
        findViewById<TextView>(R.id.tv_jz_jc).apply {
            text=beans.dosage
        }
        findViewById<TextView>(R.id.tv_jz_jl).apply {
            text=beans.dose
        }
        findViewById<TextView>(R.id.tv_jz_bw).apply {
            text=beans.inoculationSiteName
        }
        findViewById<TextView>(R.id.tv_jz_tj).apply {
            text=beans.inoculationRouteName
        }
        findViewById<TextView>(R.id.tv_jz_zz_xs).apply {
            text=beans.inoculationOrganizationName
        }
        findViewById<TextView>(R.id.tv_ym_ls).apply {
            text=beans.vaccineTypeName
        }
    }


}
