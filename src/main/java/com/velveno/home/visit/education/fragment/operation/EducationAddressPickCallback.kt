/*
 * Receives the province, city and county picked in the address picker and stores each level's id
 * and name on the activity. It then writes the joined names into the area field, shows that field
 * in the filled-in colour and re-checks the form. If the picker's data cannot be set up, it shows
 * a toast instead.
 */
package com.velveno.home.visit.education.fragment.operation

import android.widget.TextView
import androidx.core.content.ContextCompat
import com.velveno.base.bean.ProvinceCityCountyBean
import com.velveno.base.task.AddressPickTask
import com.velveno.home.R

internal class EducationAddressPickCallback(private val activity: AddEducationActivity) :
    AddressPickTask.Callback {

    override fun onAddressPicked(
        province1: ProvinceCityCountyBean?,
        city1: ProvinceCityCountyBean?,
        county1: ProvinceCityCountyBean?
    ) {
        activity.provinceId = province1?.areaId
        activity.cityId = city1?.areaId
        activity.countyId = county1?.areaId
        // The ids accept null; a missing level's name is stored as empty text.
        activity.provinceString = province1?.name ?: ""
        activity.cityString = city1?.name ?: ""
        activity.countyString = county1?.name ?: ""
        // The shown area joins the three names with hyphens, so names A, B and C become "A-B-C".
        activity.findViewById<TextView>(R.id.tv_education_area).text =
            province1?.name + "-" + city1?.name + "-" + county1?.name
        activity.findViewById<TextView>(R.id.tv_education_area)
            .setTextColor(ContextCompat.getColor(activity, R.color.color_blackd9))
        // This runs after all six fields are set, so the form check sees the new address.
        activity.checkForm()
    }

    override fun onAddressInitFailed() {
        activity.toast("数据初始化失败")
    }
}
