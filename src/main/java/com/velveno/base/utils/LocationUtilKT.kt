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
     * Resumes with the first location delivered; suspendCoroutine permits only a single resume.
     */
    suspend fun getLocaltion(): AMapLocation =  suspendCoroutine{
        LocationUtils.instance().requestLocation(AMapLocationListener {
            aMapLocation -> it.resume(aMapLocation)
        })
    }

}
