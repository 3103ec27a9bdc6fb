/*
 * Lets the signed-in user change their phone number in two steps: send an SMS code to the new
 * number, then have the server check that code. Only after the check passes is the change
 * submitted through the presenter. The presenter is given this activity as its EditPasswordView,
 * so the outcome comes back through editResult or error. On success, editResult rewrites the
 * stored user JSON with the new number, broadcasts an update on LiveDataBus and closes the screen.
 */
package com.velveno.activity.me

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.drake.net.Post
import com.drake.net.utils.scopeDialog
import com.velveno.R
import com.velveno.base.activity.BaseActivity
import com.velveno.base.expand.afterTextChanged
import com.velveno.base.expand.hideKeyboard
import com.velveno.base.utils.GsonUtils
import com.velveno.base.utils.LiveDataBus
import com.velveno.base.utils.SmsTimeUtils
import com.velveno.base.utils.Utils
import com.velveno.base.widget.toast.T
import com.velveno.date.ResultMessage
import com.velveno.date.ResultUserInfoData
import com.velveno.presenter.impl.EditPasswordPresenterImpl
import com.velveno.view.EditPasswordView

class EditPhoneActivity : BaseActivity(), EditPasswordView {
    /**
     * Lazy, so the presenter is built only when a verified code is first submitted.
     */
    private val presenter: EditPasswordPresenterImpl by lazy { EditPasswordPresenterImpl(this) }
    /**
     * Parsed from the stored user JSON; it stays null when nothing is stored. Its orgId is sent
     * with both the code check and the final change.
     */
    private var userInfo2: ResultUserInfoData? = null
    /**
     * Set to true only in sendResult after a successful send. Nothing resets it, so it stays true
     * for the rest of this screen's life.
     */
    private var isSend = false
    override fun initView(savedInstanceState: Bundle?) {
        tv_title?.text = "更换手机号"
        val mobile_phone = intent.getStringExtra("phone")
        findViewById<TextView>(R.id.tv_phone).setText("温馨提示：更换手机号后，请您使用新手机号登录。\n当前手机号为：$mobile_phone")
        if (!TextUtils.isEmpty(getUserInfo())) {
            userInfo2 = GsonUtils.fromJson(getUserInfo(), ResultUserInfoData::class.java)
        }
        findViewById<TextView>(R.id.tv_get_code).setOnClickListener {
            // scopeDialog shows a loading dialog while the coroutine runs. Each return@scopeDialog
            // ends the attempt before any request is made.
            scopeDialog {
                val phone = findViewById<EditText>(R.id.et_phone).text.toString().trim()
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.showShort("请输入手机号")
                    return@scopeDialog
                }
                if (!Utils.isPhoneNumber(phone)) {
                    toast("请输入正确的手机号")
                    return@scopeDialog
                }

                // Type 3 is also sent to checkCode, so the code is sent and checked under the same
                // type for the same number.
                val res = Post<ResultMessage>("/tgsAPI/user/send?phonenumber=$phone&type=3") {
                    addHeader("Authorization", getVariable())
                }.await()
                // On success, sendResult marks the code as sent and starts the resend countdown.
                if (res.success) {
                    sendResult()
                } else {
                    ToastUtils.showShort(res.msg)
                }
            }
        }

        findViewById<TextView>(R.id.tv_tj).setOnClickListener {
            // Blocks a submit before any code has been sent, without starting a dialog or request.
            if (!isSend) {
                toast("请先获取验证码")
                return@setOnClickListener
            }
            scopeDialog {
                val phone = findViewById<EditText>(R.id.et_phone).text.toString().trim()
                // Empty fields end the submit silently, with no toast.
                if (TextUtils.isEmpty(phone)) {
                    return@scopeDialog
                }
                val code = findViewById<EditText>(R.id.et_code).text.toString().trim()
                if (TextUtils.isEmpty(code)) {
                    return@scopeDialog
                }

                // The server has to accept the code before the phone change is sent to the
                // presenter.
                val res = Post<ResultMessage>("/tgsAPI/user/checkCode?type=3&code=$code&orgId=${userInfo2?.orgId!!}&phonenumber=$phone") {
                    addHeader("Authorization", getVariable())
                }.await()
                if (res.success) {
                    // Both fields are read again here, so the values sent are whatever the inputs
                    // hold once the check returns.
                    presenter.editPass(
                        findViewById<EditText>(R.id.et_phone).text.toString().trim(),
                        findViewById<EditText>(R.id.et_code).text.toString().trim(),
                        userInfo2?.orgId!!
                    )
                } else {
                    ToastUtils.showShort(res.msg)
                }
            }
        }
        //手机号输入框清空
        findViewById<EditText>(R.id.et_phone).afterTextChanged {
            // The clear icon is shown only while the field has text.
            if (it.isNotEmpty()) {
                findViewById<ImageView>(R.id.iv_mobile_clear).visibility = View.VISIBLE
            } else {
                findViewById<ImageView>(R.id.iv_mobile_clear).visibility = View.GONE
            }
        }
        findViewById<ImageView>(R.id.iv_mobile_clear).setOnClickListener {
            findViewById<EditText>(R.id.et_phone).text.clear()
        }
        //短信验证码输入框清空
        findViewById<EditText>(R.id.et_code).afterTextChanged {
            if (it.isNotEmpty()) {
                findViewById<ImageView>(R.id.iv_code_clear).visibility = View.VISIBLE
            } else {
                findViewById<ImageView>(R.id.iv_code_clear).visibility = View.GONE
            }
        }
        findViewById<ImageView>(R.id.iv_code_clear).setOnClickListener {
            findViewById<EditText>(R.id.et_code).text.clear()
        }

        // Tapping the background container hides the soft keyboard.
        findViewById<LinearLayout>(R.id.ll_edit_phone_item).setOnClickListener {
            hideKeyboard()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_edit_phone
    }

    /**
     * No data is loaded through this hook; the screen works only from the intent extra and the
     * stored user info.
     */
    override fun initData(data: String) {
    }

    companion object {
        /**
         * The given number is passed as the "phone" extra, which initView shows in the tip text.
         */
        fun startActivity(appCompatActivity: Activity, phonenumber: String?) {
            val intent = Intent(appCompatActivity, EditPhoneActivity::class.java)
            intent.putExtra("phone", phonenumber)
            appCompatActivity.startActivity(intent)
        }
    }

    override fun sendResult() {
        // Hides the loading indicator before the success toast.
        this.hideLeading()
        isSend = true
        T.showAnimSuccessToast(this, "发送成功")
        SmsTimeUtils.check(1, false)
        // The countdown runs on the same get-code button that started the send.
        SmsTimeUtils.startCountdown1(findViewById<TextView>(R.id.tv_get_code))
    }

    override fun editResult() {
        this.hideLeading()
        // Re-reads the stored user info so the latest saved copy is updated, not the one parsed
        // when the screen opened.
        if (!TextUtils.isEmpty(getUserInfo())) {
            userInfo2 = GsonUtils.fromJson(getUserInfo(), ResultUserInfoData::class.java)
        }
        if (userInfo2 != null) {
            // The new number is taken from the input field.
            userInfo2?.phonenumber = findViewById<EditText>(R.id.et_phone).text.toString().trim()
            setUserInfo(GsonUtils.toJson(userInfo2))
        }
        // Posts true on the "updata_user" channel so that observers can refresh the user data
        // before this screen finishes.
        LiveDataBus.get().getChannel("updata_user").value = true
        T.showAnimSuccessToast(this, "修改成功")
        finish()
    }

    override fun error(message: String) {
        toast(message)
    }
}
