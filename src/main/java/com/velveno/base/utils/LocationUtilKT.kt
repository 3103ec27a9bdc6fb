package com.velveno.base.utils

import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationListener
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * 定位工具，提供kotlin协程支持
 */
object LocationUtilKT {

    /**
     * Resumes with the first location delivered; suspendCoroutine permits only a single resume, so
     * the listener unregisters itself before it resumes.
     */
    suspend fun getLocaltion(): AMapLocation =  suspendCoroutine{
        LocationUtils.instance().requestLocation(object : AMapLocationListener {
            override fun onLocationChanged(aMapLocation: AMapLocation) {
                LocationUtils.instance().unRegistListener(this)
                it.resume(aMapLocation)
            }
        })
    }

}
