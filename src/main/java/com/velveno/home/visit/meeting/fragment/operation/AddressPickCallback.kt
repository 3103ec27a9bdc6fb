/*
 * Handles the result of an address pick for the meeting form. It copies the area ids and names
 * onto the activity, then writes the joined names into the area label and colours it. It calls
 * checkForm last, after all of those fields are set. If loading fails, it only shows a toast.
 */
package com.velveno.home.visit.meeting.fragment.operation

import android.text.TextUtils
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.velveno.base.bean.ProvinceCityCountyBean
import com.velveno.base.task.AddressPickTask
import com.velveno.home.R

/**
 * 地址选择回调
 */
class AddressPickCallback(private val activity: AddMeetingActivity) : AddressPickTask.Callback {
    override fun onAddressPicked(
        province: ProvinceCityCountyBean?,
        city: ProvinceCityCountyBean?,
        county: ProvinceCityCountyBean?
    ) {
        activity.provinceId = province?.areaId
        activity.cityId = city?.areaId
        activity.countyId = county?.areaId
        // A null bean or a null name becomes an empty string here.
        activity.provinceString = province?.name ?: ""
        activity.cityString = city?.name ?: ""
        activity.countyString = county?.name ?: ""
        // The county part is dropped when its name is empty, so the label reads "province-city"
        // rather than ending in a trailing dash.
        if (TextUtils.isEmpty(activity.countyString)) {
            activity.findViewById<TextView>(R.id.tvAreaName).text =
                "${activity.provinceString}-${activity.cityString}"
        } else {
            activity.findViewById<TextView>(R.id.tvAreaName).text =
                "${activity.provinceString}-${activity.cityString}-${activity.countyString}"
        }
        // The colour is set on every pick, whichever of the two label texts was written above.
        activity.findViewById<TextView>(R.id.tvAreaName)
            .setTextColor(ContextCompat.getColor(activity, R.color.color_blackd9))
        // This runs only after the ids, names and label have all been updated.
        activity.checkForm()
    }

    override fun onAddressInitFailed() {
        activity.toast("数据初始化失败")
    }
}
