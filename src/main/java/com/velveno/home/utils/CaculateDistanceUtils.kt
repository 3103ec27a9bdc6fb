/*
 * Measures the distance in metres between two latitude/longitude points on a spherical model using
 * the geodesy library's GeodeticCalculator. The overloads that take strings and nullable values
 * first replace each missing coordinate with 0 and then delegate, so every path ends in
 * getDistanceMeter. isDistance turns that distance into a yes/no test against a limit in metres.
 */
package com.velveno.home.utils

import android.text.TextUtils
import org.gavaghan.geodesy.Ellipsoid
import org.gavaghan.geodesy.GeodeticCalculator
import org.gavaghan.geodesy.GlobalCoordinates

/**
 * 计算两点之间距离
 */
object CaculateDistanceUtils {
    fun isDistance(
        latSoure: String?, lngSoure: String?, latTarget: Double?,
        lngTarget: Double?, checkDistance: Long
    ): Boolean {
        var latSoure = latSoure
        var latTarget = latTarget
        var lngSoure = lngSoure
        var lngTarget = lngTarget
        if (latSoure == null) {
            latSoure = "0"
        }
        if (lngSoure == null) {
            lngSoure = "0"
        }
        if (latTarget == null) {
            latTarget = 0.0
        }
        if (lngTarget == null) {
            lngTarget = 0.0
        }
        return isDistance(
            latSoure.toDouble(), lngSoure.toDouble(), latTarget, lngTarget,
            checkDistance
        )
    }

    fun getDistance(latSoure: String?, lngSoure: String?, latTarget: Double?, lngTarget: Double?): Double {
        var latSoure = latSoure
        var latTarget = latTarget
        var lngSoure = lngSoure
        var lngTarget = lngTarget
        if (latSoure == null || TextUtils.isEmpty(latSoure)) {
            latSoure = "0"
        }
        if (lngSoure == null || TextUtils.isEmpty(lngSoure)) {
            lngSoure = "0"
        }
        if (latTarget == null) {
            latTarget = 0.0
        }
        if (lngTarget == null) {
            lngTarget = 0.0
        }
        return getDistanceMeter(
            GlobalCoordinates(latSoure.toDouble(), lngSoure.toDouble()),
            GlobalCoordinates(latTarget, lngTarget), Ellipsoid.Sphere
        )
    }

    /**
     * The limit is inclusive: a computed 500.0 m against checkDistance 500 returns true. A
     * coordinate defaulted to 0 puts that point at latitude 0, longitude 0, which usually yields a
     * very large distance and so false.
     */
    fun isDistance(
        latSoure: Double, lngSoure: Double, latTarget: Double, lngTarget: Double,
        checkDistance: Long
    ): Boolean {
        return getDistanceMeter(
            GlobalCoordinates(latSoure, lngSoure),
            GlobalCoordinates(latTarget, lngTarget), Ellipsoid.Sphere
        ) <= checkDistance

    }

    /**
     * 利用 GeodeticCalculator. GlobalCoordinates. Ellipsoid.都是计算两点间的距离需要调用的方法
     */
    private fun getDistanceMeter(
        gpsFrom: GlobalCoordinates, gpsTo: GlobalCoordinates,
        ellipsoid: Ellipsoid?
    ): Double {
        // A new calculator is created on every call; nothing is shared between calls.
        val calc = GeodeticCalculator()

        // 计算两点之间的距离
        val geoCurve = calc.calculateGeodeticCurve(ellipsoid, gpsFrom, gpsTo)
        // The curve is computed on Ellipsoid.Sphere, so the result is the spherical-model distance
        // in metres.
        return geoCurve.getEllipsoidalDistance() // 距离(米)
    }
}
