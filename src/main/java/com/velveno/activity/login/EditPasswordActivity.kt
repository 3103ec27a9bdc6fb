/*
 * A password-reset screen driven by an SMS code. The user enters a phone number and taps the
 * send-code view, which posts to the send endpoint; on success messageResult sets isSend and
 * starts a countdown. The submit button checks every field, then inside one scopeDialog block
 * calls checkCode and, only if that succeeds, resetPwd; success of both ends in getPassResult,
 * which closes the screen. Focus listeners recolor each field's underline, and a text watcher
 * restyles the send-code view. The ForgetPasswordView callbacks also let a presenter drive the
 * same results.
 */
package com.velveno.activity.login

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View.OnFocusChangeListener
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.ToastUtils
import com.drake.net.Post
import com.drake.net.utils.scopeDialog
import com.velveno.R
import com.velveno.base.activity.BaseActivity
import com.velveno.base.bean.CompanyBean
import com.velveno.base.bean.Entity
import com.velveno.base.expand.afterTextChanged
import com.velveno.base.utils.GsonUtils
import com.velveno.base.utils.SmsTimeUtils
import com.velveno.base.utils.Utils
import com.velveno.base.widget.toast.T
import com.velveno.date.ResultMessage
import com.velveno.date.ResultUserInfoData
import com.velveno.home.net.Puts
import com.velveno.presenter.impl.ForgetPasswordPresenterImpl
import com.velveno.view.ForgetPasswordView

@Deprecated("不用了")
class EditPasswordActivity : BaseActivity(), ForgetPasswordView {
    /**
     * Re-parsed from userInfo just before each request, so orgId reflects the value at click time
     * rather than at creation.
     */
    var userInfo2: ResultUserInfoData? = null
    /**
     * Set only by messageResult, after a send succeeds, and never reset here, so one successful
     * send unlocks submit for the rest of this activity's life.
     */
    private var isSend = false
    private val forgetPasswordPresenter: ForgetPasswordPresenterImpl by lazy { ForgetPasswordPresenterImpl(this) }
    override fun getLayoutId(): Int {
        return R.layout.activity_edit_password
    }

    override fun verificationResult() {
        // Arguments go in the order mobile, password, code, which differs from the order of the
        // on-screen checks in the submit handler.
        forgetPasswordPresenter.configPass(
            findViewById<EditText>(R.id.et_mobile).text.toString().trim(),
            findViewById<EditText>(R.id.et_password).text.toString().trim(),
            findViewById<EditText>(R.id.et_mobile_code).text.toString().trim()
        )
    }

    /**
     * Called by the send-code handler when the send response reports success.
     */
    override fun messageResult() {
        hideLeading()
        isSend = true
        T.showAnimSuccessToast(this, "发送成功")
        SmsTimeUtils.check(1, false)
        SmsTimeUtils.startCountdown(findViewById<TextView>(R.id.tv_get_code))
    }

    /**
     * Reached after resetPwd succeeds, and also callable by the presenter.
     */
    override fun getPassResult() {
        hideLeading()
        T.showAnimSuccessToast(this, "修改成功")
        finish()
    }

    /**
     * Used as the catch handler of the submit request and for an empty phone on send, so it always
     * clears the loading state before toasting.
     */
    override fun error(message: String) {
        hideLeading()
        toast(message)
    }


    /**
     * The company list is not used on this screen.
     */
    override fun getCompanyResult(list: ArrayList<CompanyBean>) {}


    override fun initView(savedInstanceState: Bundle?) {
        iv_left_back?.setOnClickListener {
            finish()
        }
        // StartActivity supplies this extra; only the exact title "修改密码" relabels the submit
        // button.
        val title = intent.getStringExtra("title")
        tv_title?.text = title
        if ("修改密码" == title) {
            findViewById<TextView>(R.id.tv_login).text = "立即修改"
        }
        // Checks stop at the first failure, in this order: empty phone, no code sent, bad phone
        // format, empty code, empty password, empty confirmation, mismatch. For example phone
        // "123" before any send shows the code-first message, not the format one.
        findViewById<TextView>(R.id.tv_login).setOnClickListener {
            val phone = findViewById<EditText>(R.id.et_mobile).text.toString().trim()
            if (TextUtils.isEmpty(phone)) {
                toast("请输入手机号")
                return@setOnClickListener
            }
            if (!isSend) {
                toast("请先获取验证码")
                return@setOnClickListener
            }
            if (!Utils.isPhoneNumber(phone)) {
                toast("请输入正确的手机号")
                return@setOnClickListener
            }
            val yzm = findViewById<EditText>(R.id.et_mobile_code).text.toString().trim()
            if (TextUtils.isEmpty(yzm)) {
                toast("请输入验证码")
                return@setOnClickListener
            }
            val password = findViewById<EditText>(R.id.et_password).text.toString().trim()
            if (TextUtils.isEmpty(password)) {
                toast("请输入新密码")
                return@setOnClickListener
            }
            val confirmPassword = findViewById<EditText>(R.id.et_confrim_password).text.toString().trim()
            if (TextUtils.isEmpty(confirmPassword)) {
                toast("请再次输入密码")
                return@setOnClickListener
            }
            if (confirmPassword != password) {
                toast("两次密码不一致")
                return@setOnClickListener
            }
            // Every failing branch below calls hideLeading, and so does getPassResult, so loading
            // is cleared on each exit path.
            showLeading()
            // If orgId is null, the !! below throws inside scopeDialog and the catch reports it
            // through error with the fallback message.
            userInfo2 = GsonUtils.fromJson(userInfo, ResultUserInfoData::class.java)
            // The two requests run in sequence; a failed checkCode returns early, so resetPwd is
            // never sent with an unverified code.
            scopeDialog {
                // Check the SMS code first, then reset the password
                val response = Post<ResultMessage>("/tgsAPI/user/checkCode?" +
                        "type=2&code=" + yzm +
                        "&orgId=" + userInfo2?.orgId!! +
                        "&phonenumber=" + phone) {
                    addHeader("Authorization", variable)
                }.await()
                if (!response.success) {
                    hideLeading()
                    this@EditPasswordActivity.toast(response.msg)
                    return@scopeDialog
                }
                // The reset goes out as a PUT with a JSON body, unlike the query-string POSTs used
                // for checkCode and send.
                val resultMessageResponse = Puts<ResultMessage>("/tgsAPI/user/resetPwd") {
                    addHeader("Authorization", variable)
                    // The body carries what checkCode was given, and the new password.
                    json(GsonUtils.toJson(mapOf("phonenumber" to phone, "code" to yzm,
                        "orgId" to userInfo2?.orgId, "password" to password)))
                }.await()
                if (resultMessageResponse.success) {
                    getPassResult()
                } else {
                    hideLeading()
                    this@EditPasswordActivity.toast(resultMessageResponse.msg)
                }
            }.catch { this@EditPasswordActivity.error(it.message ?: "修改失败") }


        }
        // Each field's underline is colorAccent while that field has focus and edit_bg_line
        // otherwise; the four listeners differ only in which line they recolor.
        findViewById<EditText>(R.id.et_mobile).onFocusChangeListener =
                OnFocusChangeListener { _, hasFocus ->
                    if (hasFocus) {
                        findViewById<TextView>(R.id.tv_mobile_line).setBackgroundColor(
                            ContextCompat.getColor(this, R.color.colorAccent)
                        )
                    } else {
                        findViewById<TextView>(R.id.tv_mobile_line).setBackgroundColor(
                            ContextCompat.getColor(this, R.color.edit_bg_line)
                        )
                    }
                }
        findViewById<EditText>(R.id.et_mobile_code).onFocusChangeListener =
                OnFocusChangeListener { v, hasFocus ->
                    if (hasFocus) {
                        findViewById<TextView>(R.id.tv_code_line).setBackgroundColor(
                            ContextCompat.getColor(this, R.color.colorAccent)
                        )
                    } else {
                        findViewById<TextView>(R.id.tv_code_line).setBackgroundColor(
                            ContextCompat.getColor(this, R.color.edit_bg_line)
                        )
                    }
                }
        findViewById<EditText>(R.id.et_password).onFocusChangeListener =
                OnFocusChangeListener { v, hasFocus ->
                    if (hasFocus) {
                        findViewById<TextView>(R.id.tv_pass_line).setBackgroundColor(
                            ContextCompat.getColor(this, R.color.colorAccent)
                        )
                    } else {
                        findViewById<TextView>(R.id.tv_pass_line).setBackgroundColor(
                            ContextCompat.getColor(this, R.color.edit_bg_line)
                        )
                    }
                }

        findViewById<EditText>(R.id.et_confrim_password).onFocusChangeListener =
                OnFocusChangeListener { v, hasFocus ->
                    if (hasFocus) {
                        findViewById<TextView>(R.id.tv_confirm_line).setBackgroundColor(
                            ContextCompat.getColor(this, R.color.colorAccent)
                        )
                    } else {
                        findViewById<TextView>(R.id.tv_confirm_line).setBackgroundColor(
                            ContextCompat.getColor(this, R.color.edit_bg_line)
                        )
                    }
                }

        // The view looks active only at exactly 11 characters; 10 or 12 characters, like empty
        // text, get the mipmap background and blank text. Its click listener stays live in every
        // case, so the handler does its own validation.
        findViewById<EditText>(R.id.et_mobile).afterTextChanged {
            if (TextUtils.isEmpty(it)) {
                findViewById<TextView>(R.id.tv_get_code).setBackgroundResource(R.mipmap.tv_send_code)
                findViewById<TextView>(R.id.tv_get_code).text = ""
            } else {
                if (it.length == 11) {
                    findViewById<TextView>(R.id.tv_get_code).setBackgroundColor(
                        ContextCompat.getColor(
                            this,
                            R.color.colorAccent
                        )
                    )
                    findViewById<TextView>(R.id.tv_get_code).text = "发送验证码"
                } else {
                    findViewById<TextView>(R.id.tv_get_code).setBackgroundResource(R.mipmap.tv_send_code)
                    findViewById<TextView>(R.id.tv_get_code).text = ""
                }
            }
        }
        // An empty phone goes through error, an invalid one through toast; a failed send shows the
        // server message, and isSend stays unchanged until a send succeeds.
        findViewById<TextView>(R.id.tv_get_code).setOnClickListener {
            val phone = findViewById<EditText>(R.id.et_mobile).text.toString().trim()
            if (TextUtils.isEmpty(phone)) {
                error("请输入手机号")
                return@setOnClickListener
            }
            if (!Utils.isPhoneNumber(phone)) {
                toast("请输入正确的手机号")
                return@setOnClickListener
            }
            // Parsed here too, although this send request uses only the phone number.
            userInfo2 = GsonUtils.fromJson(userInfo, ResultUserInfoData::class.java)
            scopeDialog {
                val resultMessageResponse = Post<ResultMessage>("/tgsAPI/user/send?phonenumber=$phone&type=2") {
                    addHeader("Authorization", variable)
                }.await()
                if (resultMessageResponse.success) {
                    messageResult()
                } else {
                    ToastUtils.showShort(resultMessageResponse.msg)
                }
            }
        }
    }


    companion object {
        /**
         * Passes the title extra that initView reads to label the screen.
         */
        fun StartActivity(appCompatActivity: Activity, title: String) {
            val intent = Intent(appCompatActivity, EditPasswordActivity::class.java)
            intent.putExtra("title", title)
            appCompatActivity.startActivity(intent)
        }
    }

    /**
     * Left empty; this screen loads nothing through initData.
     */
    override fun initData(t: Entity<Int>) {
    }
}
