/*
 * Runs a login screen. Input listeners toggle the clear icons and the login button's look, and the
 * click handler checks the agreement box and both fields before passing the credentials to
 * LoginPresenterImpl. The presenter reports back through the LoginView callbacks: initData on
 * success, error on failure. A successful login stores the access token in variable, tags push
 * notifications with the typed username, resets the "exit_app" channel and routes to
 * "/main/activity". A token already in variable skips the form, and loginUser pre-fills the mobile
 * field.
 */
package com.velveno.activity.login

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import androidx.core.content.ContextCompat
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.SpanUtils
import com.gyf.immersionbar.ImmersionBar
import com.velveno.MainActivity
import com.velveno.R
import com.velveno.base.activity.BaseActivity
import com.velveno.base.activity.WebActivity
import com.velveno.base.bean.Entity
import com.velveno.base.expand.afterTextChanged
import com.velveno.base.utils.ActivityUtils
import com.velveno.base.utils.LiveDataBus
import com.velveno.base.utils.Utils
import com.velveno.base.utils.push.JPushUtil
import com.velveno.base.widget.toast.T
import com.velveno.date.ResultLogin
import com.velveno.presenter.impl.LoginPresenterImpl
import com.velveno.view.LoginView
import kotlinx.android.synthetic.main.activity_login.*

@Route(path = "/login/activity")
class LoginActivity : BaseActivity(), LoginView {

    // True while the password shows as plain text; starting false means the first tap on the eye
    // icon reveals it.
    private var isPass = false
    // Built lazily, on the first login tap, with this activity as the view that receives initData
    // or error.
    private val loginPresenter: LoginPresenterImpl by lazy {
        LoginPresenterImpl(this)
    }

    // The username for the push tag is read from et_mobile now, not from loginUser, so any edit
    // made while the request was pending is what gets tagged. The activity finishes before the
    // main route is opened.
    override fun initData(data: Entity<ResultLogin>) {
        hideLeading()
        toast("登录成功！")
        variable = data.data.access_token
        val username = et_mobile.text.toString().trim()
        JPushUtil.setJpushTeg(this, username)
        LiveDataBus.get().getChannel("exit_app").value = false
        finish()
        ARouter.getInstance().build("/main/activity").navigation()

    }

    // An empty message only dismisses the progress indicator. The click handler also calls this
    // for local validation, where hideLeading runs without a request having started.
    override fun error(message: String) {
        hideLeading()
        if (!TextUtils.isEmpty(message)) {
            toast(message)
        }
    }

    override fun getLayoutId() = R.layout.activity_login

    companion object {
        fun startActivity(appCompatActivity: Activity) {
            appCompatActivity.startActivity(Intent(appCompatActivity, LoginActivity::class.java))
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        ImmersionBar.with(this)
            .fitsSystemWindows(true)
            .statusBarDarkFont(true)
            .statusBarColor(R.color.white)
            .navigationBarColor(R.color.white)
            .init()

        // A non-empty token means the user is already logged in, so the screen closes and
        // MainActivity opens; the rest of initView still runs on the finishing activity.
        if (!TextUtils.isEmpty(variable)) {
            finish()
            MainActivity.startActivity(this)
        }
        LiveDataBus.get().getChannel("exit_app").value = false
        tv_forget_pass.setOnClickListener {
            // Clears the stored token before opening the forgot-password screen.
            variable = ""
            ARouter.getInstance().build("/forgetpass/fragment").navigation()
        }

        iv_show_pass.setOnClickListener {
            // Example: with isPass false, a tap applies HideReturnsTransformationMethod (plain
            // text) and icon_xianshi, then isPass flips to true; the next tap masks the text
            // again.
            if (isPass) {
                et_password.transformationMethod = PasswordTransformationMethod.getInstance()
                iv_show_pass.setBackgroundResource(R.mipmap.icon_xianshi_b)
            } else {
                et_password.transformationMethod = HideReturnsTransformationMethod.getInstance()
                iv_show_pass.setBackgroundResource(R.mipmap.icon_xianshi)
            }
            // Changing the transformation method moves the cursor, so it is put back at the end of
            // the trimmed text, skipped when that text is empty.
            et_password.text.toString().trim().apply {
                if (!TextUtils.isEmpty(this)) {
                    et_password.setSelection(this.length)
                }
            }
            this@LoginActivity.isPass = !this@LoginActivity.isPass
        }
        et_mobile.setOnFocusChangeListener { _, b ->
            if (b) {
                tv_mobile_line.setBackgroundColor(ContextCompat.getColor(this, R.color.colorAccent))
            } else {
                tv_mobile_line.setBackgroundColor(ContextCompat.getColor(this, R.color.edit_bg_line))
            }
        }
        // The button gets the active bt_bg_10 look only when both fields are non-empty; an emptied
        // field only hides its clear icon here.
        et_mobile.afterTextChanged {
            when {
                it.isEmpty() -> {
                    iv_mobile_clear.visibility = View.GONE
                }
                else -> {
                    iv_mobile_clear.visibility = View.VISIBLE
                    when {
                        TextUtils.isEmpty(et_password.text.toString()) -> {
                            tv_login.setBackgroundResource(R.drawable.bt_bg_10_no)
                        }
                        else -> {
                            tv_login.setBackgroundResource(R.drawable.bt_bg_10)
                        }
                    }
                }
            }
        }
        et_password.afterTextChanged {
            when {
                it.isEmpty() -> {
                    iv_pass_clear.visibility = View.GONE
                }
                else -> {
                    iv_pass_clear.visibility = View.VISIBLE
                    when {
                        TextUtils.isEmpty(et_mobile.text.toString()) -> {
                            tv_login.setBackgroundResource(R.drawable.bt_bg_10_no)
                        }
                        else -> {
                            tv_login.setBackgroundResource(R.drawable.bt_bg_10)
                        }
                    }
                }
            }
        }
        et_password.setOnFocusChangeListener { _, b ->
            if (b) {
                tv_pass_line.setBackgroundColor(ContextCompat.getColor(this, R.color.colorAccent))
            } else {
                tv_pass_line.setBackgroundColor(ContextCompat.getColor(this, R.color.edit_bg_line))
            }
        }
        // Checks run in order: agreement box, then username, then password; the first failure
        // shows a message and stops.
        tv_login.setOnClickListener {
            if (!rb_agree.isChecked) {
                T.showShort("请同意用户协议和隐私协议")
                return@setOnClickListener
            }
            var username = et_mobile.text.toString().trim()
            // Only the username is trimmed, so a password of spaces passes the emptiness check.
            val password = et_password.text.toString()
            if (TextUtils.isEmpty(username)) {
                error("请输入用户名或手机号")
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(password)) {
                error("请输入密码")
                return@setOnClickListener
            }
            // The old token is cleared before the request, so a failed login leaves no token
            // behind.
            variable = ""
            showLeading()
            // Remembered so that a later initView pre-fills the mobile field at the check below.
            loginUser = username
            loginPresenter.login(username, password)
        }

        tv_logo.setOnClickListener {
            Utils.hideKeyboard(this)
        }
        // Clearing a field sets the inactive button look directly, since the empty branch of
        // afterTextChanged leaves the background unchanged.
        iv_mobile_clear.setOnClickListener {
            et_mobile.text.clear()
            tv_login.setBackgroundResource(R.drawable.bt_bg_10_no)
        }
        iv_pass_clear.setOnClickListener {
            et_password.text.clear()
            tv_login.setBackgroundResource(R.drawable.bt_bg_10_no)
        }
        if (!TextUtils.isEmpty(loginUser)) {
            et_mobile.setText(loginUser)
        }

        // Builds the agreement sentence on tvxy. Each setClickSpan styles the segment appended
        // just before it, so only the two bracketed titles are clickable, and each opens
        // WebActivity from the top activity.
        val utils = SpanUtils.with(tvxy)
            .append("登录即代表您已阅读并同意")
            .append("《用户协议》")
        val context: Context = this
        val utils1 = utils.setClickSpan(
            ContextCompat.getColor(context, R.color.colorAccent),
            false
        ) { _ ->
            WebActivity.StartActivity(
                ActivityUtils.getTopActivity(),
                "用户协议",
                "https://www.agreements.example/userAgreement"
            )
        }
        // "和" is appended before the second click span is set, so it stays plain text; create()
        // applies the finished spans.
        val create = utils1.append("和")
            .append("《隐私协议》")
            .setClickSpan(
                ContextCompat.getColor(
                    context,
                    R.color.colorAccent
                ),
                false
            ) { _ ->
                WebActivity.StartActivity(
                    ActivityUtils.getTopActivity(),
                    "隐私协议",
                    "https://www.agreements.example/privacyAgreement"
                )
            }.create()


    }


}
