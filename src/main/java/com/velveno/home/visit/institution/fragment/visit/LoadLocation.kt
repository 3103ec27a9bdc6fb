/*
 * Stores the current location on the activity; only the add-visit variant then calls initData.
 */
package com.velveno.home.visit.institution.fragment.visit

import com.velveno.base.utils.LocationUtilKT

internal suspend fun AddNewVisitActivity.loadLocation() {
    aMapLocation = LocationUtilKT.getLocaltion()
    initData()//定位完调接口
}

suspend fun EditNewVisitActivity.loadLocation(){
    aMapLocation = LocationUtilKT.getLocaltion()
}
