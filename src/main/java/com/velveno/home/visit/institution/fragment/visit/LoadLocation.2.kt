package com.velveno.home.visit.institution.fragment.visit

import com.velveno.base.utils.LocationUtilKT

/**
 * Replaces aMapLocation with the lookup's result.
 */
suspend fun EditNewVisitActivity.loadLocation(){
    aMapLocation = LocationUtilKT.getLocaltion()
}
