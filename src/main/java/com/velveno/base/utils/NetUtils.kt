/*
 * Answers whether the device has a usable network. isNetWorkConnected uses the older
 * active-network info and gives false for a null context. isConnectedQ29 asks whether the active
 * network has internet capability.
 */
package com.velveno.base.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

object NetUtils {

    /** Whether the device has a connected network. */
    fun isNetWorkConnected(ctx: Context?): Boolean {
        if (ctx == null) return false
        val cm = ctx.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager? ?: return false
        @Suppress("DEPRECATION")
        return cm.activeNetworkInfo?.isConnected == true
    }

    /** The API 23+ check: the active network has internet capability. */
    fun isConnectedQ29(ctx: Context): Boolean {
        val cm = ctx.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager? ?: return false
        // Null when there is no active network, which counts as not connected.
        val caps = cm.getNetworkCapabilities(cm.activeNetwork) ?: return false
        return caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }
}
