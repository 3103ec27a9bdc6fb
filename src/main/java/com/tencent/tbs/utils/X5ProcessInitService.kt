package com.tencent.tbs.utils

import android.app.Service
import android.content.Intent
import android.os.IBinder

/**
 * A plain service in place of the X5 (Tencent TBS) demo's service that warms up the X5 web core in
 * its process: the X5 core is not rebuilt, so starting it does nothing and nothing binds to it.
 */
class X5ProcessInitService : Service() {
    override fun onBind(intent: Intent?): IBinder? = null
}
