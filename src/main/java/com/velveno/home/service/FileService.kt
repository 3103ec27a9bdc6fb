package com.velveno.home.service

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder
import android.util.Log
import com.drake.net.utils.scope
import com.velveno.home.utils.FileUtilss

class FileService : Service() {
    companion object {
        fun startService(context: Context) {
            context.startService(Intent(context, FileService::class.java))

        }
    }

    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    override fun onCreate() {
        super.onCreate()

        // Scan for PDF documents in the background, then stop the service
        scope {
            FileUtilss.getDocumentDataFileByType(arrayListOf("pdf"))
            // Stopping only after the scan returns keeps the service running throughout; a repeat
            // start meanwhile skips onCreate, so no second scan begins.
            stopSelf()
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        Log.e("xx", "end--onDestory")
    }
}
