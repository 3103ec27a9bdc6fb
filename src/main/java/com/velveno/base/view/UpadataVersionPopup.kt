/*
 * Centred popup that offers an app update. The caller must call setData before the popup is shown,
 * because onCreate reads the bean for the version and content text and reads the flag to decide
 * whether cancel is visible. The confirm button does one of three things: installs a file given
 * through setFile, opens an app market, or goes through a storage permission request. The two
 * setUpdataButtonData overloads let a caller show download progress as a percentage, then restore
 * the button with final text and enable it again.
 */
package com.velveno.base.view

import android.Manifest
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.IntentUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.RomUtils
import com.blankj.utilcode.util.SPUtils
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.CenterPopupView
import com.velveno.base.R
import com.velveno.base.bean.CheckVersionBean
import java.io.File

class UpadataVersionPopup : CenterPopupView {
    /**
     * Read only in onCreate and in the cancel handler, so setData must run before the popup is
     * shown; the cancel handler dereferences it with !!.
     */
    var appBean: CheckVersionBean? = null
    /**
     * True shows the cancel button; false hides it, leaving confirm as the only way out.
     */
    var isFore = true
    /**
     * Package file to install; once it is set, confirm launches the installer instead of the
     * market or permission paths.
     */
    var uri: File? = null
    /**
     * Last percentage passed to the Int overload of setUpdataButtonData.
     */
    var process = 0

    protected override fun getImplLayoutId(): Int {
        return R.layout.view_update_dialog_version
    }

    constructor(context: Context) : super(context) {}

    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.tv_version_name).text = appBean?.version
        val content: CharSequence? = appBean?.updateContent
        // TextUtils.isEmpty treats null as empty, so a missing bean and missing content both fall
        // back to the placeholder text.
        if (TextUtils.isEmpty(content)) {
            (findViewById<View>(R.id.tv_update_content) as TextView).text = "暂无更新内容"
        } else {
            (findViewById<View>(R.id.tv_update_content) as TextView).text = content
        }
        (findViewById<View>(R.id.tv_update_title) as TextView).text = "发现新版本!"
        if (isFore) {
            findViewById<View>(R.id.tv_cancel).visibility = View.VISIBLE
        } else {
            findViewById<View>(R.id.tv_cancel).visibility = View.GONE
        }
        val apkHttpPath = ""
        // With a file already in uri, confirm installs it directly. With neither a file nor a
        // download path it opens the store; otherwise it checks write permission first and, if
        // that is missing, offers the app's system settings page.
        findViewById<View>(R.id.btn_update_sure).setOnClickListener(OnClickListener {
            if (uri == null && TextUtils.isEmpty(apkHttpPath)) {
                goMarket()
            } else if (uri == null) {
                if (!PermissionUtils.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    XPopup.Builder(context)
                        .asConfirm("提示",
                            "储存权限被拒绝授权，请手动授予权限？",
                            "取消", "确定",
                            {
                                // Opens this app's system details page through a package: URI,
                                // where the user can grant storage access by hand.
                                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                                intent.data =
                                    Uri.parse("package:" + context.packageName)
                                context.startActivity(intent)
                            }, null, false, R.layout.dialog_center_confirm_ios_new
                        ).show()
                } else {
                    requPer()
                }
            } else { //直接安裝
                // The install intent for the file comes from IntentUtils; NEW_TASK is added
                // because the popup's context need not be an Activity.
                val intent: Intent = IntentUtils.getInstallAppIntent(uri)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent)
            }
        })

        findViewById<View>(R.id.tv_cancel).setOnClickListener(OnClickListener {
            // Stores true under the version string as the preference key; the !! means setData
            // must already have run.
            SPUtils.getInstance().put(appBean!!.version, true)
            dismiss()
        })
    }

    /**
     * 申请读写存储权限
     */
    fun requPer() {
        // Read and write storage permissions are requested together in one call, with request code
        // 0.
        val per: Array<String> = arrayOf(
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
        com.velveno.base.utils.PermissionUtils.requestPermissions(
            context,
            0,
            per,
            object : com.velveno.base.utils.PermissionUtils.OnPermissionListener {
                // A grant only disables the confirm button; setUpdataButtonData(String) is what
                // enables it again.
                override fun onPermissionGranted() {
                    (findViewById<View>(R.id.btn_update_sure) as TextView).isEnabled = false
                }

                // Each denial shows a confirm dialog whose positive action calls requPer again, so
                // the request repeats until it is granted or the dialog is cancelled.
                override fun onPermissionDenied(deniedPermissions: Array<String>) {
                    XPopup.Builder(context)
                        .asConfirm(
                            "提示",
                            "下载需要使用该应用需要读取sd卡权限，请授予权限？",
                            "取消", "确定",
                            { requPer() }, null, false, R.layout.dialog_center_confirm_ios_new
                        ).show()
                }
            })
    }

    fun setData(appBean: CheckVersionBean, fore: Boolean) {
        this.appBean = appBean
        isFore = fore
    }

    fun setFile(uri: File) {
        this.uri = uri
    }

    /**
     * Sets the final text and enables again the button that requPer's grant callback disabled.
     */
    fun setUpdataButtonData(txt: String) {
        (findViewById<View>(R.id.btn_update_sure) as TextView).text = txt
        (findViewById<View>(R.id.btn_update_sure) as TextView).isEnabled = true
    }

    /**
     * For example, 42 shows 下载中42%; the enabled state is left as it was.
     */
    fun setUpdataButtonData(txt: Int) {
        process = txt
        (findViewById<View>(R.id.btn_update_sure) as TextView).text = "下载中" + txt + "%"
    }

    /**
     * 去商店更新
     */
    private fun goMarket() {
        // RomUtils detects the ROM vendor, and the matching market app is targeted by package
        // name; any other ROM falls back to a web page opened with ACTION_VIEW.
        if (RomUtils.isHuawei()) {
            launchAppDetail("com.velveno", "com.huawei.appmarket")
        } else if (RomUtils.isXiaomi()) {
            launchAppDetail("com.velveno", "com.xiaomi.market")
        } else if (RomUtils.is360()) {
            launchAppDetail("com.velveno", "com.qihoo.appstore")
        } else {
            val intent = Intent()
            intent.action = Intent.ACTION_VIEW
            intent.data =
                Uri.parse("https://android.myapp.com/myapp/detail.htm?apkName=com.velveno&ADTAG=mobile")
            context.startActivity(intent)
        }
    }

    private fun launchAppDetail(appPkg: String?, marketPkg: String?) {
        try {
            val uri = Uri.parse("market://details?id=$appPkg")
            val intent = Intent(Intent.ACTION_VIEW, uri)
            if (!TextUtils.isEmpty(marketPkg)) intent.setPackage(marketPkg)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
