/*
 * Reacts to Wi-Fi state and connectivity broadcasts by logging only. It logs the Wi-Fi state code,
 * and for connectivity changes it logs whether a Wi-Fi or mobile link is up or down. It keeps no
 * state and changes nothing else.
 */
package com.velveno.base.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.wifi.WifiManager
import android.os.Build
import android.util.Log
import com.velveno.base.utils.NetUtils

/**
 *
 * 监听网络状态
 */

class NetBroadcastReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent) {
        if (WifiManager.WIFI_STATE_CHANGED_ACTION == intent.action) {
            // Falls back to 0 when the extra is absent.
            val wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0)
            Log.e("TAG", "wifiState:$wifiState")
        }

        if (ConnectivityManager.CONNECTIVITY_ACTION == intent.action) {
            val info: NetworkInfo? = intent.getParcelableExtra<NetworkInfo>(ConnectivityManager.EXTRA_NETWORK_INFO)
            if (info != null) {
                if (NetworkInfo.State.CONNECTED == info!!.state && info!!.isAvailable) {
                    // Other connected network types produce no log line.
                    if (info!!.type == ConnectivityManager.TYPE_WIFI || info!!.type == ConnectivityManager.TYPE_MOBILE) {
                        Log.i("TAG", "${getConnectionType(info!!.type)}连上")
                    }
                } else {
                    // When not connected, NetUtils.isConnectedQ29 picks the up or down message on
                    // API 23 and above; below that the message is always down.
                    if (Build.VERSION.SDK_INT >= 23) {
                        if (NetUtils.isConnectedQ29(context!!)) {
                            Log.i("TAG", "${getConnectionType(info!!.type)}连上")
                        } else {
                            Log.i("TAG", "${getConnectionType(info!!.type)}断开")
                        }
                    } else {
                        Log.i("TAG", "${getConnectionType(info!!.type)}断开")
                    }
                }
            }
        }
    }

    /**
     * Unknown types give an empty label, so the log line shows only the suffix.
     */
    private fun getConnectionType(type: Int): String {
        var connType = ""
        when (type) {
            ConnectivityManager.TYPE_MOBILE -> connType = "3G网络数据"
            ConnectivityManager.TYPE_WIFI -> connType = "WIFI网络"
        }
        return connType
    }
}
