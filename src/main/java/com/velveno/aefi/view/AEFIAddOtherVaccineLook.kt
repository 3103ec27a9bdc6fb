/*
 * Shows one vaccination's details inside a collapsible section. The layout holds an
 * AEFIAddVaccineLook; setData passes the bean to it, makes it visible, and registers a click
 * handler on the section header. Each tap flips the details between VISIBLE and GONE and swaps the
 * arrow icon to match.
 */
package com.velveno.aefi.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.velveno.aefi.R
import com.velveno.base.bean.AefiInfoBean

class AEFIAddOtherVaccineLook @JvmOverloads constructor(
    context: Context,attrs: AttributeSet?=null,defStyleAttr:Int=0
): LinearLayout(context,attrs,defStyleAttr) {
    init {
        inflate(context, R.layout.activity_aefi_add_vaccine_look, this)
    }

    @SuppressLint("SetTextI18n")
    fun setData(beans: AefiInfoBean.AefiInoculationBean) {
        findViewById<AEFIAddVaccineLook>(R.id.IncludeSideAddVaccine).setData(beans)
        findViewById<AEFIAddVaccineLook>(R.id.IncludeSideAddVaccine).visibility= View.VISIBLE
        // Toggles the vaccine details and swaps the arrow icon
        findViewById<LinearLayout>(R.id.include_side_add_vaccine).setOnClickListener {
            // The current visibility is read back from the view itself, so there is no separate
            // expanded flag that could drift out of step with the screen.
            if(findViewById<AEFIAddVaccineLook>(R.id.IncludeSideAddVaccine).visibility==View.VISIBLE)
            {
                findViewById<AEFIAddVaccineLook>(R.id.IncludeSideAddVaccine).visibility= View.GONE
                findViewById<ImageView>(R.id.tv_img_vaccine).setBackgroundResource(R.mipmap.icon_room_down)
            }else{
                findViewById<AEFIAddVaccineLook>(R.id.IncludeSideAddVaccine).visibility= View.VISIBLE
                findViewById<ImageView>(R.id.tv_img_vaccine).setBackgroundResource(R.mipmap.icon_room_up)
            }
        }
    }

}
