package com.velveno.home.visit.institution.fragment.visit

import com.velveno.base.utils.LocationUtilKT

internal suspend fun AddNewVisitActivity.loadLocation() {
    aMapLocation = LocationUtilKT.getLocaltion()
    // Runs only after the location is obtained, so initData can use aMapLocation.
    initData()//定位完调接口
}
