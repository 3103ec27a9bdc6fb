/*
 * Suspends to fetch the current location and stores it on the activity's aMapLocation.
 */
package com.velveno.home.visit.institut

import com.velveno.base.utils.LocationUtilKT

internal suspend fun EditNewVisitActivity.loadLocation() {
    aMapLocation = LocationUtilKT.getLocaltion()
}
