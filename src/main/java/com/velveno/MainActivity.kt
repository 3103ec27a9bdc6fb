/*
 * Hosts the main screen: it builds a three-tab bottom bar whose first two tab fragments are
 * resolved through ARouter routes, and it checks for app updates each time it resumes. The update
 * response picks a popup mode by forceUpdate and reuses one popup held in a field across checks,
 * so repeated resumes don't stack dialogs. Back presses ask for confirmation and then end the
 * whole process.
 */
package com.velveno

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.SPUtils
import com.hjm.bottomtabbar.BottomTabBar
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.velveno.base.activity.BaseActivity
import com.velveno.base.bean.CheckVersionBean
import com.velveno.base.bean.Entity
import com.velveno.base.net.ResponseHandler
import com.velveno.base.request.getCheckVersion
import com.velveno.base.utils.Utils
import com.velveno.base.view.UpadataVersionPopup
import com.velveno.fragment.MeFragment

@Route(path = "/main/activity")
class MainActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_main
    }

    /**
     * Created on the first update check that needs it and reused afterwards, so its dismiss
     * behaviour is fixed by whichever branch built it first.
     */
    var popupView: BasePopupView? = null
    /**
     * Lazy, so one content view is shared and refreshed through setData on each check.
     */
    val upDataView by lazy {
        UpadataVersionPopup(this)
    }

    override fun initView(savedInstanceState: Bundle?) {
        // setRequest(true) is called for every login user except the one equal to this literal.
        if ("JK005" != getLoginUser()) {
            setRequest(true)
        }
        // The fragment instances are only used for their class, which the tab bar receives so it
        // can create the fragments itself.
        val mFragmentHome = ARouter.getInstance().build("/home/fragment").navigation() as Fragment
        val mFragmentTask = ARouter.getInstance().build("/home_task/fragment").navigation() as Fragment
        findViewById<BottomTabBar>(R.id.bottom_bar).init(supportFragmentManager)
            .setFontSize(12f)
            .addTabItem(
                "工作台",
                R.mipmap.icon_home_pro_new, R.mipmap.icon_home_new, mFragmentHome.javaClass
            )
            .addTabItem(
                "任务",
                R.mipmap.icon_visiting_pro_new, R.mipmap.icon_visiting_new, mFragmentTask.javaClass
            )
            .addTabItem(
                "我的",
                R.mipmap.icon_me_pro_new, R.mipmap.icon_me_new, MeFragment::class.java
            )
            .isShowDivider(true)
    }

    /**
     * Replaces default back navigation, so only the confirm button leaves the app by running
     * exitApp; the cancel listener is null.
     */
    override fun onBackPressed() {
        XPopup.Builder(this)
            .asConfirm("提示",
                "您确定退出应用吗?", "取消", "确定",
                { exitApp() }, null, false, R.layout.dialog_center_confirm_ios_new)
            .show()
    }

    private fun exitApp() {
        // Killing the current pid ends the process, and System.exit follows as a second exit path.
        android.os.Process.killProcess(android.os.Process.myPid())
        System.exit(0)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning from another screen triggers a new version check.
        this.getVersion()
    }

    private fun getVersion() {
        // The local version code is appended as a query value, and the server picks the popup mode
        // through forceUpdate.
        getCheckVersion("/tgsAPI/version/checkVersion?updateClient=2&version=" + Utils.getVersionCode(this), object:
            ResponseHandler<Entity<CheckVersionBean>>() {
            override fun onSuccessData(result: Entity<CheckVersionBean>) {
                if (result.isSucessce) {
                    val data = result.data
                    // A value of 1 shows a popup that back press, outside touch and auto dismiss
                    // can't close; 2 shows a dismissible one; any other value shows nothing.
                    when (data.forceUpdate) {
                        1 -> {
                            // 强制升级
                            upDataView.setData(data, false)
                            if (popupView != null) {
                                // Skipping show while the popup is already visible keeps repeated
                                // resumes from showing it twice.
                                if (!popupView!!.isShow) {
                                    popupView!!.show();
                                }
                            } else {
                                popupView = XPopup.Builder(this@MainActivity)
                                    .dismissOnBackPressed(false)
                                    .dismissOnTouchOutside(false)
                                    .autoDismiss(false)
                                    .asCustom(upDataView)
                                popupView?.show()
                            }
                        }
                        2 -> {
                            // 非强制升级
                            val version = data.version
                            // SPUtils getBoolean defaults to false, so the optional popup appears
                            // unless true is stored under this version's key; a null or empty
                            // version always shows it.
                            if (TextUtils.isEmpty(version) || !SPUtils.getInstance().getBoolean(version!!)) {
                                upDataView.setData(data, true)
                                if (popupView != null) {
                                    if (!popupView!!.isShow) {
                                        popupView!!.show();
                                    }
                                } else {
                                    popupView =
                                            XPopup.Builder(this@MainActivity)
                                                .dismissOnBackPressed(true)
                                                .dismissOnTouchOutside(true)
                                                .autoDismiss(true)
                                                .asCustom(upDataView)
                                    popupView?.show()
                                }
                            }
                        }
                        else -> {
                        }
                    }
                }
            }

            // Errors are ignored, so a failed check leaves the screen unchanged.
            override fun onErrorData(msg: String) {

            }
        }).exeute(false)
    }
    companion object {
        /**
         * Takes any Activity as the context for an explicit intent to this screen.
         */
        fun startActivity(appCompatActivity: Activity) {
            appCompatActivity.startActivity(Intent(appCompatActivity, MainActivity::class.java))
        }
    }
}
