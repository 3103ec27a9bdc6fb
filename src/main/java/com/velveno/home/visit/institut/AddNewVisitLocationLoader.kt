/*
 * Suspends to fetch a location, stores it on the activity as a nullable AMapLocation, then calls
 * initData.
 */
package com.velveno.home.visit.institut

import com.amap.api.location.AMapLocation
import com.velveno.base.utils.LocationUtilKT

class AddNewVisitLocationLoader(private val activity: AddNewVisitActivity) {
	suspend operator fun invoke() {
		activity.aMapLocation = LocationUtilKT.getLocaltion() as AMapLocation?
		activity.initData()
	}
}
