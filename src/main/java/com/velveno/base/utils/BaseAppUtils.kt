/*
 * Sets up the application's shared services in a fixed order: push, file downloads, the HTTP
 * client, logging, screen adaptation and finally the X5 web core. initThread is the single entry
 * point and calls the private initSize and initQbSdk itself. The X5 setup stops early outside the
 * main process, so push, network and sizing still run in every process that calls initThread.
 */
package com.velveno.base.utils

import android.app.Activity
import android.app.ProgressDialog
import android.content.Intent

import com.blankj.utilcode.util.LogUtils
import com.drake.net.NetConfig
import com.drake.net.interceptor.LogRecordInterceptor
import com.drake.net.okhttp.setConverter
import com.drake.net.okhttp.setDialogFactory
import com.drake.net.okhttp.setLog
import com.liulishuo.filedownloader.FileDownloader
import com.velveno.base.BaseApp
import com.velveno.base.utils.push.JPushUtil
import com.tencent.smtt.sdk.QbSdk
import com.tencent.smtt.sdk.TbsListener
import com.tencent.smtt.sdk.WebView
import com.tencent.tbs.utils.X5ProcessInitService

import java.util.concurrent.TimeUnit

import me.jessyan.autosize.AutoSize
import me.jessyan.autosize.AutoSizeConfig
import me.jessyan.autosize.onAdaptListener
import me.jessyan.autosize.utils.ScreenUtils

import unnamed.MoshiConverter

object BaseAppUtils {
    /**
     * Backed by the SpUtils delegate under key "push_tag" with false as default; it is read once
     * per initThread call and passed to removePush.
     */
    private var isChecked by SpUtils("push_tag", false)
    private val mConfig = LogUtils.getConfig()
    fun initThread() {
        JPushUtil.initPush(BaseApp.application)
        // Runs after initPush so the stored flag is applied to an already initialised push client.
        JPushUtil.removePush(BaseApp.application, isChecked)
        FileDownloader.setup(BaseApp.application)
        // Every request built through NetConfig uses BaseApp.HTTP_URL as its base, parses
        // responses with MoshiConverter and does no network logging.
        NetConfig.init(BaseApp.HTTP_URL) {
            setLog(false)
            setConverter(MoshiConverter())
            connectTimeout(2100000, TimeUnit.SECONDS)
            readTimeout(2100000, TimeUnit.SECONDS)
            writeTimeout(2100000, TimeUnit.SECONDS)
            addInterceptor(LogRecordInterceptor(false))
            // Each request that asks for a dialog gets a new ProgressDialog on the given context,
            // showing a loading message.
            setDialogFactory {
                ProgressDialog(it).apply {
                    setMessage("加载中...")
                }
            }

        }
        // Turns off LogUtils output in this process as well as the network logging above.
        mConfig.setLogSwitch(false)
        initSize()
        initQbSdk()
    }

    private fun initSize() {
        AutoSize.initCompatMultiProcess(BaseApp.application)
        // Refresh the screen height before each adaptation
        AutoSizeConfig.getInstance()
            .setCustomFragment(true)
            .setOnAdaptListener(object : onAdaptListener {
                override fun onAdaptBefore(target: Any, activity: Activity) {
                    // Index 1 of the screen size is taken as the height, so rotation or window
                    // changes are seen on every adaptation.
                    AutoSizeConfig.getInstance().setScreenHeight(ScreenUtils.getScreenSize(activity)[1])
                }

                override fun onAdaptAfter(target: Any, activity: Activity) {

                }

            })
    }

    private fun initQbSdk() {
        // In any process other than the main one, no X5 listener or environment setup is
        // installed.
        if (!startX5WebProcessPreinitService()) {
            return
        }
        // Lets the X5 core download over mobile data; the listeners below only print codes and
        // progress.
        QbSdk.setDownloadWithoutWifi(true)
        QbSdk.setCoreMinVersion(45912)
        QbSdk.setTbsListener(object : TbsListener {
            override fun onDownloadFinish(stateCode: Int) {
                print(stateCode)
            }

            override fun onInstallFinish(stateCode: Int) {
                print(stateCode)
            }

            override fun onDownloadProgress(progress: Int) {
                print(progress)
            }
        })
        QbSdk.initX5Environment(BaseApp.application, object : QbSdk.PreInitCallback {
            override fun onCoreInitFinished() {
                print("xxxfinish")
            }

            override fun onViewInitFinished(isX5: Boolean) {
                print("x5是否成功$isX5")
            }

        })
    }

    // Only the main process starts the X5 preinit service
    private fun startX5WebProcessPreinitService(): Boolean {
        val currentProcessName = QbSdk.getCurrentProcessName(BaseApp.application)
        // The data directory suffix is set in every process, before the process check, so each
        // process gets its own WebView directory.
        WebView.setDataDirectorySuffix(QbSdk.getCurrentProcessName(BaseApp.application))
        // Only the process named after the package counts as the main one.
        if (currentProcessName == BaseApp.application.packageName) {
            BaseApp.application.startService(Intent(BaseApp.application, X5ProcessInitService::class.java))
            return true
        }
        return false
    }

}
