/*
 * Runs a password-reset screen: the user enters a phone number, picks a company found for that
 * number, requests an SMS code, then submits a new password. Click handlers in initView check the
 * input, call showLeading and pass the work to the presenter. The presenter answers through the
 * ForgetPasswordView callbacks, and most of them call hideLeading before acting. The shared fields
 * companyId and isSend gate the later steps. A code cannot be requested, and the form cannot be
 * submitted, until a company is chosen. Submitting also needs a code to have been sent
 * successfully in this screen.
 */
package com.velveno.activity.login

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.core.content.ContextCompat
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.util.XPopupUtils
import com.velveno.R
import com.velveno.activity.visiting.popupview.ComPanyPopView
import com.velveno.base.activity.BaseActivity
import com.velveno.base.bean.CompanyBean
import com.velveno.base.bean.Entity
import com.velveno.base.expand.afterTextChanged
import com.velveno.base.utils.SmsTimeUtils
import com.velveno.base.utils.Utils
import com.velveno.base.widget.toast.T
import com.velveno.presenter.impl.ForgetPasswordPresenterImpl
import com.velveno.view.ForgetPasswordView
import kotlinx.android.synthetic.main.activity_forget_password.*
import java.util.regex.Pattern

@Deprecated("替换地方/forgetpass/fragment")
class ForgetPasswordActivity : BaseActivity(), ForgetPasswordView {

    /**
     * Lazy, so the presenter is first built inside a click handler or callback, after initView has
     * run; it receives this activity as its view.
     */
    private val forgetPasswordPresenter by lazy { ForgetPasswordPresenterImpl(this) }

    companion object {
        /**
         * Passes the title as the "title" extra, which initView shows in the header and compares
         * against to pick the submit button's label.
         */
        fun startActivity(appCompatActivity: Activity, title: String) {
            val intent = Intent(appCompatActivity, ForgetPasswordActivity::class.java)
            intent.putExtra("title", title)
            appCompatActivity.startActivity(intent)
        }
    }


    /**
     * Set to true only in messageResult and never reset, so after one successful send, changing
     * the phone number does not force a new code request.
     */
    private var isSend: Boolean = false

    /**
     * Null until a company is picked in the popup, and cleared whenever the phone text changes to
     * a non-empty value. The send and submit handlers both stop while it is null, which is what
     * keeps their companyId!! calls from throwing.
     */
    var companyId: Int? = null
    var list = arrayListOf<CompanyBean>()
    private var popupView: ComPanyPopView? = null

    /**
     * Reads the same three fields as the submit handler, but calls the three-argument configPass,
     * which takes no company id.
     */
    override fun verificationResult() {
        val phone: String = et_mobile.text.toString().trim()
        val newPw: String = et_password.text.toString().trim()
        val code: String = et_mobile_code.text.toString().trim()
        forgetPasswordPresenter.configPass(phone, newPw, code);
    }


    /**
     * Marks the code as sent before starting the countdown on the get-code view, so the submit
     * handler's isSend check passes from here on.
     */
    override fun messageResult() {
        hideLeading()
        isSend = true
        T.showAnimSuccessToast(this, "发送成功")
        SmsTimeUtils.check(1, false)
        SmsTimeUtils.startCountdown(tv_get_code)
    }

    /**
     * Finishes on success, which returns to whichever activity started this one.
     */
    override fun getPassResult() {
        hideLeading()
        T.showAnimSuccessToast(this, "修改成功")
        finish()
    }

    /**
     * The presenter's list goes straight to the popup builder, which handles an empty list.
     */
    override fun getCompanyResult(list: ArrayList<CompanyBean>) {
        showComPanyPopDialog(list)
    }

    override fun error(message: String) {
        hideLeading()
        toast(message)
    }

    override fun getLayoutId(): Int
        = R.layout.activity_forget_password

    override fun initData(data: Entity<Int>) {
    }

    /**
     * Only wires listeners; nothing reaches the presenter until the user clicks.
     */
    override fun initView(savedInstanceState: Bundle?) {
        iv_left_back?.setOnClickListener {
            finish()
        }

        val title = intent.getStringExtra("title")
        tv_title?.text = title
        if ("修改密码" == title) {
            tv_login.text = "立即重置"
        }

        // The checks run in a fixed order, and the first failure shows its toast and stops: phone
        // empty, phone format, company chosen, code empty, code sent, password empty, confirmation
        // empty, mismatch, then pattern.
        tv_login.setOnClickListener {
            val phone = et_mobile.text.toString().trim()
            if (TextUtils.isEmpty(phone)) {
                toast("请输入手机号")
                return@setOnClickListener
            }
            if (!Utils.isPhoneNumber(phone)) {
                toast("请输入正确的手机号")
                return@setOnClickListener
            }
            if (companyId == null) {
                toast("请选择企业")
                return@setOnClickListener
            }
            val code = et_mobile_code.text.toString().trim()
            if (TextUtils.isEmpty(code)) {
                toast("请输入验证码")
                return@setOnClickListener
            }

            if (!isSend) {
                toast("请先获取验证码")
                return@setOnClickListener
            }
            val newPw = et_password.text.toString().trim()
            if (TextUtils.isEmpty(newPw)) {
                toast("请输入新密码")
                return@setOnClickListener
            }
            val newPw2 = et_confrim_password.text.toString().trim()
            if (TextUtils.isEmpty(newPw2)) {
                toast("请再次输入密码")
                return@setOnClickListener
            }
            if (newPw2 != newPw) {
                toast("两次密码不一致")
                return@setOnClickListener
            }

            // The two lookaheads reject strings made only of digits or only of letters, and the
            // class then allows 8 to 18 digits, letters or underscores. For example, "abcd1234"
            // passes, "12345678" fails the first lookahead, and "abc123" is too short.
            val pwPattern = "^(?![0-9]+\$)(?![a-zA-Z]+\$)[0-9A-Za-z_]{8,18}\$"
            val continue1 = Pattern.compile(pwPattern).matcher(newPw).matches()  //匹配8-18位字母和数字的组合
            if (!continue1) {
                toast("请输入密码8-18位字母及数字组合")
                return@setOnClickListener
            }

            showLeading()
            forgetPasswordPresenter.configPass(phone, newPw, code, companyId!!)

        }

        // Each of the four focus listeners gives its field's underline the accent colour while
        // focused and the plain line colour otherwise.
        et_mobile.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                tv_mobile_line.setBackgroundColor(
                    ContextCompat.getColor(
                        this,
                        R.color.colorAccent
                    )
                )
            } else {
                tv_mobile_line.setBackgroundColor(
                    ContextCompat.getColor(
                        this,
                        R.color.edit_bg_line
                    )
                )
            }
        }
        et_mobile_code.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                tv_code_line.setBackgroundColor(ContextCompat.getColor(this, R.color.colorAccent))
            } else {
                tv_code_line.setBackgroundColor(ContextCompat.getColor(this, R.color.edit_bg_line))
            }
        }

        et_password.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                tv_pass_line.setBackgroundColor(ContextCompat.getColor(this, R.color.colorAccent))
            } else {
                tv_pass_line.setBackgroundColor(ContextCompat.getColor(this, R.color.edit_bg_line))
            }
        }
        et_confrim_password.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                tv_confirm_line.setBackgroundColor(ContextCompat.getColor(this, R.color.colorAccent))
            } else {
                tv_confirm_line.setBackgroundColor(
                    ContextCompat.getColor(
                        this,
                        R.color.edit_bg_line
                    )
                )
            }
        }

        // A changed phone number invalidates the selected company
        et_mobile.afterTextChanged {
            // An empty number restores the image background and clears the label; this branch
            // keeps the chosen company, which is dropped only when text is present.
            if (TextUtils.isEmpty(it)) {
                tv_get_code.setBackgroundResource(R.mipmap.tv_send_code)
                tv_get_code.text = ""
            } else {
                companyId = null
                xcspinner.text = ""
                tv_get_code.setBackgroundColor(ContextCompat.getColor(this, R.color.colorAccent))
                tv_get_code.text = "发送验证码"
            }
        }

        tv_get_code.setOnClickListener {
            val phone = et_mobile.text.toString().trim()
            if (TextUtils.isEmpty(phone)) {
                // Goes through error(), so hideLeading also runs here, unlike the other checks,
                // which only show a toast.
                error("请输入手机号")
                return@setOnClickListener
            }
            if (!Utils.isPhoneNumber(phone)) {
                toast("请输入正确的手机号")
                return@setOnClickListener
            }

            if (companyId == null) {
                toast("请选择企业")
                return@setOnClickListener
            }


            showLeading()
            forgetPasswordPresenter.sendMsm(phone, companyId!!)
        }

        // A company lookup needs only a valid phone, not a chosen company; the keyboard is hidden
        // before the lookup starts.
        xcspinner.setOnClickListener {
            Utils.hideKeyboard(this)
            val phone = et_mobile.text.toString().trim()
            if (TextUtils.isEmpty(phone)) {
                T.showShort("请输入手机号")
                return@setOnClickListener
            }
            if (!Utils.isPhoneNumber(phone)) {
                toast("请输入正确的手机号")
                return@setOnClickListener
            }

            showLeading()
            forgetPasswordPresenter.getCompanyByMobile(phone)
        }


    }


    /**
     * Reached from getCompanyResult; an empty list means no company matched the number, so a toast
     * is shown and no popup opens.
     */
    private fun showComPanyPopDialog(list: java.util.ArrayList<CompanyBean>) {
        hideLeading()
        if (list.isEmpty()) {
            toast("该手机号未注册U苗保")
            return
        }
        this.list = list as ArrayList<CompanyBean>
        val waitPopView = ComPanyPopView(this, list)
        // Picking an item dismisses the popup held in popupView, shows the company name and stores
        // its id, which unlocks sending and submitting. popupView is assigned below before show is
        // called, so it is set by the time an item can be clicked.
        waitPopView.adapter.setOnclckListener {
            popupView!!.dismiss()
            xcspinner.text = it.companyName
            companyId = it.companyId
        }
        // Each lookup builds the popup anew, so it lists this phone's companies.
        popupView = XPopup.Builder(this)
            .atView(xcspinner)
            .maxHeight((XPopupUtils.getAppHeight(applicationContext) * .5).toInt())
            .dismissOnTouchOutside(true)
            .asCustom(waitPopView) as ComPanyPopView
        // The popup is anchored to xcspinner and capped at half the app height, for example 960 px
        // when the app height is 1920 px; touching outside it dismisses it.
        popupView!!.show()
    }
}
