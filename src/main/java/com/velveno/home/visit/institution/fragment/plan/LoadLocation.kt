/*
 * Suspends while the current location is fetched, then stores it on the activity as aMapLocation.
 */
package com.velveno.home.visit.institution.fragment.plan

import com.velveno.base.utils.LocationUtilKT

//获取定位
suspend fun AddNewPlanActivity.loadLocation() {
    aMapLocation = LocationUtilKT.getLocaltion()
}
