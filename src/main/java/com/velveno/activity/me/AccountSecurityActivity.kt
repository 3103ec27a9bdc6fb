/*
 * Builds the account and security screen: it styles the system bars, opens the cancellation screen
 * from one row, and drives a toggle icon whose boolean lives behind an SpUtils delegate under the
 * key push_tag. Each tap flips that boolean, redraws the icon from the new value and passes that
 * value to JPushUtil.removePush. The message row and its divider are shown only when
 * getLoginUser() equals the literal compared in initView.
 */
package com.velveno.activity.me

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.gyf.immersionbar.ImmersionBar
import com.velveno.R
import com.velveno.base.BaseApp
import com.velveno.base.activity.BaseActivity
import com.velveno.base.utils.SpUtils
import com.velveno.base.utils.push.JPushUtil

/**
 * Description: 账号与安全
 */
class AccountSecurityActivity : BaseActivity() {
    /**
     * Defaults to false, as passed to SpUtils; reading and assigning this property both go through
     * that delegate rather than a plain field.
     */
    private  var isChecked by SpUtils("push_tag", false)
    override fun initView(savedInstanceState: Bundle?) {
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarDarkFont(true).statusBarColor(R.color.white).navigationBarColor(
            R.color.white).init()
        setTitle("账号与安全")

        findViewById<TextView>(R.id.tv_account_cancellation).setOnClickListener {
            CancellationActivity.startActivity(this)
        }

        if (isChecked) {
            findViewById<ImageView>(R.id.ivSelect).setBackgroundResource(R.mipmap.iv_select_sku)
        } else {
            findViewById<ImageView>(R.id.ivSelect).setBackgroundResource(R.mipmap.iv_select_sku_un)
        }

        findViewById<ImageView>(R.id.ivSelect).setOnClickListener {
            // The icon update and removePush below both read isChecked after this assignment, so
            // they see the new value; for example, false becomes true, the selected drawable is
            // set, and true is passed.
            isChecked = !isChecked
            if (isChecked) {
                findViewById<ImageView>(R.id.ivSelect).setBackgroundResource(R.mipmap.iv_select_sku)
            } else {
                findViewById<ImageView>(R.id.ivSelect).setBackgroundResource(R.mipmap.iv_select_sku_un)
            }
            JPushUtil.removePush(BaseApp.application,isChecked)
        }

        findViewById<LinearLayout>(R.id.ll_message).visibility = View.GONE
        findViewById<View>(R.id.ll_message_line).visibility = View.GONE
        if ("JK005" == getLoginUser()) {
            findViewById<LinearLayout>(R.id.ll_message).visibility = View.VISIBLE
            findViewById<View>(R.id.ll_message_line).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.ll_message).visibility = View.GONE
            findViewById<View>(R.id.ll_message_line).visibility = View.GONE
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_account_security
    }

    companion object {
        fun startActivity(activity: Activity) {
            activity.startActivity(Intent(activity, AccountSecurityActivity::class.java))
        }
    }
}
