/*
 * Routes the user after launch. When SharePreUtil.getFirst() is false, it calls initThread and,
 * after a two-second Timer delay, opens login if the token value is empty or the main screen
 * otherwise. When it is true, it shows an agreement popup instead, and confirming that popup calls
 * initThread and always opens login. Both routes finish the splash screen.
 */
package com.velveno.activity.guid

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.lxj.xpopup.XPopup
import com.velveno.MainActivity
import com.velveno.R
import com.velveno.activity.login.LoginActivity
import com.velveno.base.utils.ActivityUtils
import com.velveno.base.utils.BaseAppUtils
import com.velveno.base.utils.SharePreUtil
import com.velveno.base.utils.SpUtils
import com.velveno.base.widget.AgreementPopupView
import java.util.Timer
import java.util.TimerTask

class SplashActivity : AppCompatActivity() {

    /**
     * Read through SpUtils under the key "token"; an empty value is treated as not logged in.
     */
    val variable: String by SpUtils("token", "")
    private var timer: Timer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)

        if (!SharePreUtil.getFirst()) {
            BaseAppUtils.initThread()
            initData()
        } else {
            // Back press, outside touches and auto dismissal are all turned off, so none of them
            // closes the popup.
            XPopup.Builder(this).dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .autoDismiss(false).hasStatusBarShadow(true)
                .asCustom(
                    AgreementPopupView(
                        this,
                        object : AgreementPopupView.OnClick {
                            override fun ConfrmeOnClick() {
                                BaseAppUtils.initThread()
                                LoginActivity.startActivity(this@SplashActivity)
                                finish()
                            }
                        })
                )
                .show()
        }
    }


    private fun initData() {
        startActivity()
    }

    private fun startActivity() {
        /* 开启线程用来实现跳转 */
        val task = object : TimerTask() {
            override fun run() {
                when {
                    //未登录
                    variable.isEmpty() -> LoginActivity.startActivity(this@SplashActivity)

                    else -> MainActivity.startActivity(this@SplashActivity)
                }
                finish()
            }
        }

        timer = Timer()
        // The task runs once, 2000 ms later, on the Timer's own thread rather than the main
        // thread.
        timer?.schedule(task, 2000)
    }


    override fun onDestroy() {
        super.onDestroy()
        // Cancelling discards the pending task, so leaving within the two seconds starts no
        // further screen.
        timer?.cancel()
        timer = null
        ActivityUtils.finishActivity(this)
    }
}
