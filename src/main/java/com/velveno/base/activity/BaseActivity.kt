/*
 * Base screen for the app's activities. onCreate sets a white background, inflates the subclass
 * layout, registers the activity with ActivityUtils and binds the optional title-bar views. It
 * then calls initView and only afterwards wires the back button and checks isRequest, so a
 * subclass can set both inside initView. The session values are persisted through SpUtils
 * delegates. Every instance also listens on the "exit_app" LiveDataBus channel to force a
 * re-login, and it registers a network-change receiver that onDestroy unregisters.
 */
package com.velveno.base.activity

import android.Manifest
import android.content.IntentFilter
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.PermissionUtils
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.impl.ConfirmPopupView
import com.velveno.base.R
import com.velveno.base.receiver.NetBroadcastReceiver
import com.velveno.base.utils.ActivityUtils
import com.velveno.base.utils.LiveDataBus
import com.velveno.base.utils.SpUtils
import com.velveno.base.widget.AlwaysMarqueeTextView
import com.velveno.base.widget.dialog.SweetAlertDialog
import com.velveno.base.widget.toast.T

/**
 * des:基类
 */
abstract class BaseActivity : AppCompatActivity() {
    /**
     * These stay null when the subclass layout lacks the matching ids, so every use goes through a
     * safe call.
     */
    var iv_left_back: ImageView? = null
    var tv_title: AlwaysMarqueeTextView? = null
    var iv_right_icon: ImageView? = null
    var sweetAlertDialog: SweetAlertDialog? = null
    var isRequest: Boolean = false
    /**
     * Stored under a fixed key, so it survives restarts and is shared by every subclass. It turns
     * true when the user cancels the prompt or denies a permission.
     */
    private var isGranted: Boolean by SpUtils("isGranted2022", false)

    abstract fun initView(savedInstanceState: Bundle?)
    abstract fun getLayoutId(): Int
    /**
     * Holds the value stored under "token". The logout dialog blanks it together with the three
     * properties below.
     */
    var variable: String by SpUtils("token", "")
    var loginUser: String by SpUtils("loginUser", "")
    var homeJson: String by SpUtils("homeJson", "")
    var userInfo: String by SpUtils("userinfo2021", "")
    /**
     * Kept so that repeated "exit_app" events reuse one dialog instead of stacking new ones.
     */
    var outPopupView: ConfirmPopupView? = null

    // Accessor-style forms of the properties above, as subclasses and their helpers call them.
    @JvmName("variableValue") fun getVariable() = variable
    @JvmName("variableValue") fun setVariable(value: String) { variable = value }
    @JvmName("loginUserValue") fun getLoginUser() = loginUser
    @JvmName("loginUserValue") fun setLoginUser(value: String) { loginUser = value }
    @JvmName("homeJsonValue") fun setHomeJson(value: String) { homeJson = value }
    @JvmName("userInfoValue") fun getUserInfo() = userInfo
    @JvmName("userInfoValue") fun setUserInfo(value: String) { userInfo = value }
    @JvmName("requestValue") fun setRequest(value: Boolean) { isRequest = value }
    @JvmName("tvTitleValue") fun getTv_title() = tv_title

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.decorView.setBackgroundColor(Color.WHITE)
        // The layout must be set before the findViewById calls below, or they return null.
        setContentView(getLayoutId())

        // Paired with finishActivity in onDestroy, and it lets finishAllActivity close this screen
        // during logout.
        ActivityUtils.addActivity(this)
        iv_left_back = findViewById(R.id.iv_left_back)
        tv_title = findViewById(R.id.tv_title)
        iv_right_icon= findViewById(R.id.iv_right_icon)
        // initView runs after the title views are bound, so subclasses can use tv_title here.
        initView(savedInstanceState)
        // listener is read at click time, so it can be set at any point. When it is null, the back
        // button just finishes the activity.
        iv_left_back?.setOnClickListener {
            listener?.let {
                it()
            } ?: finish()
        }

        // Once refused (isGranted), the prompt is skipped; the rest of onCreate still runs.
        if (isRequest && !isGranted && !PermissionUtils.isGranted(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION
            )) {
            // Confirming starts the runtime request. Cancelling sets the flag straight away, so
            // the prompt is not shown again.
            XPopup.Builder(this).asConfirm("提示", "为了更好体验APP，需要申请sd卡读取、定位、照相权限，请授予权限？", "取消", "确定", {

                requestPermissins(object :com.velveno.base.utils.PermissionUtils.OnPermissionListener{
                    override fun onPermissionDenied(deniedPermissions: Array<out String>) {
                        // Any denial marks the flag, and a later screen then skips this dialog.
                        isGranted = true
                    }
                    override fun onPermissionGranted() {
                    }
                })

            }, {
              isGranted=true
            }, false, R.layout.dialog_center_confirm_ios_new).show()
        }

      // The observer is bound to this activity's lifecycle, so it stops when the activity is
      // destroyed.
      loginOutApp()

        initNetReceiver()
    }


    /**
     * Creates one dialog per activity on first use and reuses it afterwards.
     */
    open fun showLeading() {
        if (sweetAlertDialog == null) sweetAlertDialog = SweetAlertDialog(this)
        sweetAlertDialog?.show()
    }

    /**
     * Optional override for the back button. When it is null, the back button falls back to
     * finish().
     */
    var listener: (() -> Unit)? = null
    fun setOnclckListener(listener: () -> Unit) {
        this.listener = listener
    }

    fun setTitle(title: String) {
        tv_title?.text = title
    }

    /**
     * Dismisses only when the dialog exists and is showing, so calling this early or twice does
     * nothing.
     */
    open fun hideLeading() {
        if (sweetAlertDialog != null) {
            if (sweetAlertDialog!!.isShowing) sweetAlertDialog!!.dismiss()
        }
    }

    fun toast(txt: String) {
        T.showShort(txt)
    }



    /**
     * Listens for three connectivity and Wi-Fi broadcast actions. mRegistered records the
     * registration so onDestroy only unregisters a receiver that was registered.
     */
    private fun initNetReceiver() {
        netWorkChangReceiver = NetBroadcastReceiver()
        val filter: IntentFilter = IntentFilter()
        filter.addAction("android.net.wifi.WIFI_STATE_CHANGED")
        filter.addAction("android.net.wifi.STATE_CHANGE")
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE")
        registerReceiver(netWorkChangReceiver, filter)
        mRegistered = true
    }

    /**
     * 网络变化广播接受者
     */
    private var netWorkChangReceiver: NetBroadcastReceiver? = null

    /**
     * 是否已经注册了 网络变化广播接受者
     */
    private var mRegistered = false
    override fun onDestroy() {
        super.onDestroy()
        ActivityUtils.finishActivity(this)
        // Uses the flag set in initNetReceiver.
        if (mRegistered) unregisterReceiver(netWorkChangReceiver)

    }


    /**
     * 权限
     */
    private fun requestPermissins(mOnPermissionListener:com.velveno.base.utils.PermissionUtils.OnPermissionListener ) {
        // Below API 23, permissions are granted at install, so the listener is told they are
        // granted without any request.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val permissions: Array<String> = arrayOf(
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA
                )
            // Request code 0. The answer arrives in onRequestPermissionsResult below.
            com.velveno.base.utils.PermissionUtils.requestPermissions(this,0,permissions,mOnPermissionListener)
        }else{
            mOnPermissionListener.onPermissionGranted()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwarding is needed so the helper can route the result to the listener passed to
        // requestPermissins.
        com.velveno.base.utils.PermissionUtils.onRequestPermissionsResult(this,requestCode,permissions,grantResults)
    }


    private fun loginOutApp() {

        // Only a true value shows the dialog. A false value, such as the reset posted on confirm,
        // is ignored.
        LiveDataBus.get().getChannel("exit_app", Boolean::class.java).observe(this@BaseActivity, androidx.lifecycle.Observer {
            if (it) {


                // Built once per activity: non-dismissable, no cancel action, confirm only.
                if (outPopupView == null) {
                    outPopupView = XPopup.Builder(this).dismissOnBackPressed(false).dismissOnTouchOutside(false).asConfirm("提示", "您的账号过期请重新登录", "  ", "确定", {
                        // Blanking the four SpUtils-backed values clears the stored session.
                        variable = ""
                        loginUser = ""
                        homeJson = ""
                        userInfo = ""
                        // Setting the channel back to false leaves no pending logout for other
                        // observers.
                        LiveDataBus.get().getChannel("exit_app").value = false
                        finish()
                        // Closes every registered activity, then routes to the login screen.
                        ActivityUtils.finishAllActivity()
                        ARouter.getInstance().build("/login/activity").navigation()
                    }, null, true, R.layout.dialog_center_confirm_ios_new)


                }
                // Avoids calling show again if a second true arrives while the dialog is already
                // visible.
                if (!outPopupView!!.isShow) {

                    outPopupView?.show()
                }
            }
        })
    }
}
