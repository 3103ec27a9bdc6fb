/*
 * A settings screen that shows the value of Utils.getVersionCode, opens agreement pages, links to
 * password and account-security screens, logs the user out and checks for app updates. initView
 * wires every click handler and then runs a silent update check, so the status label is filled
 * when the screen opens. Tapping the update row runs the same check with showUI true, which adds a
 * toast-style error or an update popup. Logout asks the server first, then exetApp clears local
 * session state whatever the server answers. Every path through getVersion hides the loading
 * indicator and makes the status label visible.
 */
package com.velveno.activity.me

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.gyf.immersionbar.ImmersionBar
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.velveno.R
import com.velveno.activity.login.EditPassActivity
import com.velveno.activity.login.LoginActivity
import com.velveno.base.activity.BaseActivity
import com.velveno.base.activity.WebActivity
import com.velveno.base.bean.CheckVersionBean
import com.velveno.base.bean.Entity
import com.velveno.base.net.ResponseHandler
import com.velveno.base.request.getCheckVersion
import com.velveno.base.request.loginOut
import com.velveno.base.utils.ActivityUtils
import com.velveno.base.utils.DialogUtils
import com.velveno.base.utils.Utils
import com.velveno.base.utils.push.JPushUtil
import com.velveno.base.view.UpadataVersionPopup
import com.velveno.message.dao.MegeRepository
import kotlinx.android.synthetic.main.activity_setting.*

class SettingActivity : BaseActivity() {

    companion object {
        /**
         * Starts the screen with a plain explicit intent, with no extras or flags.
         */
        fun startActivity(activity: Activity) {
            val intent = Intent(activity, SettingActivity::class.java)
            activity.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_setting
    }

    override fun initView(savedInstanceState: Bundle?) {
        ImmersionBar.with(this)
            .fitsSystemWindows(true)
            .statusBarDarkFont(true)
            .statusBarColor(R.color.white)
            .navigationBarColor(R.color.white)
            .init()
        setTitle("设置")
        // The empty-string prefix turns whatever Utils.getVersionCode returns into text for the
        // label.
        tv_version_name.text = "" + Utils.getVersionCode(this)

        tv_user_agreement.setOnClickListener {
            // The page is launched from ActivityUtils.getTopActivity() rather than from this
            // activity.
            WebActivity.StartActivity(
                ActivityUtils.getTopActivity(),
                "用户协议",
                "https://www.agreements.example/userAgreement"
            )
        }

        tv_privacy_agreement.setOnClickListener {
            WebActivity.StartActivity(
                ActivityUtils.getTopActivity(),
                "隐私协议",
                "https://www.agreements.example/privacyAgreement"
            )
        }

        ll_login_out.setOnClickListener {
            // With XPopup's asConfirm, the lambda runs only on the confirm button, cancel has no
            // listener, and false keeps the cancel button visible, all inside the custom iOS-style
            // layout.
            XPopup.Builder(this)
                .asConfirm(
                    "提示",
                    "您确定退出该账号吗？",
                    "取消",
                    "确定",
                    {
                        // Both onSuccessData and onErrorData call exetApp, so local logout happens
                        // even when the server request fails.
                        loginOut(object : ResponseHandler<Entity<Any>>() {
                            override fun onSuccessData(result: Entity<Any>) {
                                exetApp()
                            }

                            override fun onErrorData(msg: String) {
                                exetApp()
                            }

                        }).exeute()
                    }, null, false,
                    R.layout.dialog_center_confirm_ios_new
                ).show()
        }

        ll_updata.setOnClickListener {
            getVersion(true)
        }

        ll_edit_pass.setOnClickListener {
            EditPassActivity.startActivity(this)
        }

        tv_account_security.setOnClickListener {
            AccountSecurityActivity.startActivity(this)
        }
        // Silent check on open: with showUI false, only the status label changes and no dialog or
        // popup appears.
        getVersion(false)
    }

    // Clears the stored variable, home JSON and user info, quits push, clears the login user and
    // destroys the message database. It then finishes all activities and only afterwards starts
    // LoginActivity, so the login screen is opened after the existing stack has been asked to
    // finish.
    fun exetApp() {
        setVariable("")
        setHomeJson("")
        setUserInfo("")
        JPushUtil.quitApp(this)
        setLoginUser("")
        MegeRepository.getInstance().deStroyDB()
        ActivityUtils.finishAllActivity()
        LoginActivity.startActivity(this)
    }

    private fun getVersion(showUI: Boolean) {
        // The loading indicator is shown before the request, and each branch of both callbacks
        // calls hideLeading.
        showLeading()
        // The query passes updateClient=2 and the same getVersionCode value that is shown in
        // tv_version_name.
        val updataUrl = "/tgsAPI/version/checkVersion?updateClient=2&version=" +
                Utils.getVersionCode(this)
        getCheckVersion(
            updataUrl,
            object : ResponseHandler<Entity<CheckVersionBean>>() {
                override fun onSuccessData(result: Entity<CheckVersionBean>) {
                    // A result that is not successful is shown exactly like "already latest", with
                    // a white background and share_electron text colour.
                    if (!result.isSucessce) {
                        hideLeading()
                        tv_update_message.visibility = View.VISIBLE
                        tv_update_message.setBackgroundColor(
                            ContextCompat.getColor(
                                this@SettingActivity,
                                R.color.white
                            )
                        )
                        tv_update_message.setTextColor(
                            ContextCompat.getColor(
                                this@SettingActivity,
                                R.color.share_electron
                            )
                        )
                        tv_update_message.text = "已是最新版本"
                        if (showUI) {
                            DialogUtils.showError(
                                this@SettingActivity,
                                "已是最新版本了"
                            )
                        }
                        return
                    }
                    hideLeading()
                    val datas = result.data
                    // forceUpdate 0 means no update is offered, and this branch repeats the
                    // "already latest" styling.
                    if (datas.forceUpdate == 0) {
                        tv_update_message.visibility = View.VISIBLE
                        tv_update_message.setBackgroundColor(
                            ContextCompat.getColor(
                                this@SettingActivity,
                                R.color.white
                            )
                        )
                        tv_update_message.setTextColor(
                            ContextCompat.getColor(
                                this@SettingActivity,
                                R.color.share_electron
                            )
                        )
                        tv_update_message.text = "已是最新版本"
                        if (showUI) {
                            DialogUtils.showError(
                                this@SettingActivity,
                                "已是最新版本了"
                            )
                        }
                        return
                    }
                    // Any forceUpdate value other than 0 reaches here, and the label switches to
                    // the highlighted drawable with white text.
                    tv_update_message.visibility = View.VISIBLE
                    tv_update_message.setBackgroundResource(R.drawable.shape_bg_up_version)
                    tv_update_message.setTextColor(
                        ContextCompat.getColor(
                            this@SettingActivity,
                            R.color.white
                        )
                    )
                    tv_update_message.text = "有新版本"
                    if (showUI) {
                        //是否强制升级
                        val isDismiss: Boolean = datas.forceUpdate != 1
                        val upadataPopup = UpadataVersionPopup(this@SettingActivity)
                        // The popup receives the same isDismiss flag as the XPopup builder, so its
                        // own controls can follow the same rule.
                        upadataPopup.setData(datas, isDismiss);
                        XPopup.Builder(this@SettingActivity)
                            .dismissOnBackPressed(isDismiss)
                            .dismissOnTouchOutside(isDismiss)
                            .autoDismiss(isDismiss)
                            .asCustom(upadataPopup)?.show()
                    }
                }

                // A failed request is also presented as "already latest" rather than as an error
                // state on the label; the error message msg is not shown.
                override fun onErrorData(msg: String) {
                    hideLeading()
                    tv_update_message.visibility = View.VISIBLE
                    tv_update_message.setBackgroundColor(
                        ContextCompat.getColor(
                            this@SettingActivity,
                            R.color.white
                        )
                    )
                    tv_update_message.setTextColor(
                        ContextCompat.getColor(
                            this@SettingActivity,
                            R.color.share_electron
                        )
                    )
                    tv_update_message.text = "已是最新版本"
                    if (showUI) {
                        DialogUtils.showError(
                            this@SettingActivity,
                            "已是最新版本了"
                        )
                    }
                }

            }
        ).exeute(false)
    }

}
