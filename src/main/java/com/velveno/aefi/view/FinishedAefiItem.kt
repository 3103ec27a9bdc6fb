/*
 * Renders one finished AEFI entry in a list, showing its sku and clinic name with the cancel
 * control hidden. Tapping the row opens AEFIDetailsActivity for that entry's aefiId, launched from
 * the activity that ActivityUtils reports as top. Each setData call replaces the previous click
 * handler.
 */
package com.velveno.aefi.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.velveno.aefi.R
import com.velveno.aefi.ui.AEFIDetailsActivity
import com.velveno.base.bean.AEFIItemBean
import com.velveno.base.utils.ActivityUtils

class FinishedAefiItem @JvmOverloads constructor(
    context: Context,attrs: AttributeSet?=null,defStyleAttr:Int=0
): LinearLayout(context,attrs,defStyleAttr) {
    init {
        inflate(context,R.layout.fragment_aefi_item,this)
    }

    fun setData(data: AEFIItemBean) {
        findViewById<TextView>(R.id.tv_sku_name).setText(data.sku)
        findViewById<TextView>(R.id.tvsku_area).setText(data.clinicName)
        findViewById<TextView>(R.id.tv_cancel).visibility=View.GONE
        setOnClickListener {
            AEFIDetailsActivity.StartActivity(ActivityUtils.getTopActivity(),data.aefiId)
        }
    }
}
