/*
 * Shows the account cancellation screen with styled system bars; its right-hand title button opens
 * FackBackActivity with a fixed title and confirmation text. The button stays hidden unless
 * getLoginUser() equals the literal compared in initView.
 */
package com.velveno.activity.me

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.gyf.immersionbar.ImmersionBar
import com.velveno.R
import com.velveno.base.activity.BaseActivity

/**
 * Description: 账户注销
 */
class CancellationActivity : BaseActivity() {
    override fun initView(savedInstanceState: Bundle?) {
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarDarkFont(true).statusBarColor(R.color.white).navigationBarColor(
            R.color.white).init()
        setTitle("账户注销")
        findViewById<TextView>(R.id.tv_right).setOnClickListener {
            FackBackActivity.startActivity(this, "注销账号", "提交成功，我们会在3-7天内处理，处理结果已短信的方式告知")
        }
        // INVISIBLE hides the button but keeps its layout space; the branch below then sets its
        // final visibility.
        findViewById<TextView>(R.id.tv_right).visibility = View.INVISIBLE

        if ("JK005" == getLoginUser()) {
            findViewById<TextView>(R.id.tv_right).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.tv_right).visibility = View.INVISIBLE
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_cancellation
    }

    companion object {
        fun startActivity(activity: Activity) {
            activity.startActivity(Intent(activity, CancellationActivity::class.java))
        }
    }
}
