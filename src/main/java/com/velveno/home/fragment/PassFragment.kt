/*
 * Runs a password-reset screen where the user types a new password twice and sends it to the
 * server. The phone number and orgId come from fragment arguments. Each field has its own focus
 * underline, clear icon and show/hide toggle. Every text change calls cheagePass to switch the
 * confirm button's background. Tapping confirm checks that both fields are filled and equal, then
 * checks the pattern, and only then sends a PUT request.
 */
package com.velveno.home.fragment

import android.text.TextUtils
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import androidx.core.content.ContextCompat
import androidx.navigation.NavController
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ToastUtils
import com.drake.net.Put
import com.drake.net.utils.scopeNetLife
import com.velveno.base.expand.afterTextChanged
import com.velveno.base.fragment.BaseFragment
import com.velveno.base.navigation.NavHostFragment
import com.velveno.base.widget.toast.T
import com.velveno.date.ResultMessage
import com.velveno.home.R
import java.util.regex.Pattern
import kotlinx.android.synthetic.main.fragment_pass.*

class PassFragment : BaseFragment() {
    // Each flag is true while its field shows plain text; both start false, so the fields begin
    // masked.
    private var isPass1: Boolean = false
    private var isPass2: Boolean = false
    var phonenumber: String? = null
    // The 0 default is overwritten in initView: with arguments present but no orgId key, getInt
    // yields 0; with no arguments at all it yields null.
    var orgId: Int? = 0

    private fun nav(): NavController = NavHostFragment.findNavController(this)
    override fun getLayoutId(): Int = R.layout.fragment_pass
    override fun initView() {
        iv_back.setOnClickListener {
            // Going back also hides the soft keyboard so it does not stay open over the previous
            // screen.
            nav().navigateUp()
            KeyboardUtils.hideSoftInput(requireActivity())
        }
        orgId = arguments?.getInt("orgId")
        phonenumber = arguments?.getString("phonenumber")
        tvtitle.setOnClickListener {
            KeyboardUtils.hideSoftInput(requireActivity())
        }
        // Focus only recolours the underline below the field, accent while focused and the neutral
        // line colour otherwise.
        etPass1.setOnFocusChangeListener(View.OnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                line1.setBackgroundColor(
                    ContextCompat.getColor(
                        requireActivity(),
                        R.color.colorAccent
                    )
                )

            } else {
                line1.setBackgroundColor(
                    ContextCompat.getColor(
                        requireActivity(),
                        R.color.edit_bg_line
                    )
                )
            }
        })
        // The clear icon is shown only while the field has text, and the button state is
        // re-evaluated on every edit.
        etPass1.afterTextChanged {
            if (TextUtils.isEmpty(it)) {
                iv_pass_clear.visibility = View.GONE
            } else {
                iv_pass_clear.visibility = View.VISIBLE
            }
            cheagePass()
        }
        etPass2.setOnFocusChangeListener(View.OnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                line2.setBackgroundColor(
                    ContextCompat.getColor(
                        requireActivity(),
                        R.color.colorAccent
                    )
                )

            } else {
                line2.setBackgroundColor(
                    ContextCompat.getColor(
                        requireActivity(),
                        R.color.edit_bg_line
                    )
                )
            }
        })

        etPass2.afterTextChanged {
            if (TextUtils.isEmpty(it)) {
                iv_again_clear.visibility = View.GONE

            } else {
                iv_again_clear.visibility = View.VISIBLE
            }
            cheagePass()
        }
        iv_pass_clear.setOnClickListener {
            // Clearing the field also resets the confirm button to its inactive background at
            // once.
            etPass1.text.clear()
            tvSure.setBackgroundResource(R.drawable.bt_bg_10_no)
        }
        iv_again_clear.setOnClickListener {
            etPass2.text.clear()
            tvSure.setBackgroundResource(R.drawable.bt_bg_10_no)
        }
        iv_pass_hide.setOnClickListener {

            // With isPass1 false, the first tap switches to plain text and the flag flips to true,
            // so the next tap masks it again.
            if (isPass1) {
                etPass1.transformationMethod = PasswordTransformationMethod.getInstance()
                iv_pass_hide.setBackgroundResource(R.mipmap.icon_xianshi_b)
            } else {
                etPass1.transformationMethod = HideReturnsTransformationMethod.getInstance()
                iv_pass_hide.setBackgroundResource(R.mipmap.icon_xianshi)

            }
            val sItem1 = etPass1.text.toString()
            val trimitem1 = sItem1.trim()
            if (!TextUtils.isEmpty(trimitem1)) {
                // The cursor goes to the end of the trimmed text, so for "ab12 " (length 5) it
                // lands at 4, before the trailing space.
                etPass1.setSelection(trimitem1.length)
            }
            isPass1 = !isPass1
        }
        iv_again_hide.setOnClickListener {
            if (isPass2) {
                etPass2.transformationMethod = PasswordTransformationMethod.getInstance()
                iv_again_hide.setBackgroundResource(R.mipmap.icon_xianshi_b)
            } else {
                etPass2.transformationMethod = HideReturnsTransformationMethod.getInstance()
                iv_again_hide.setBackgroundResource(R.mipmap.icon_xianshi)

            }
            val sItem2 = etPass2.text.toString()
            val trimitem1 = sItem2.trim()
            if (!TextUtils.isEmpty(trimitem1)) {
                etPass2.setSelection(trimitem1.length)
            }
            isPass2 = !isPass2
        }
        // Empty fields return without any message, while a mismatch shows a short toast and stops.
        tvSure.setOnClickListener {
            val orgPass1 = etPass1.text.toString()
            val orgPass2 = etPass2.text.toString()
            if (TextUtils.isEmpty(orgPass1)) {
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(orgPass2)) {
                return@setOnClickListener
            }
            if (orgPass1 != orgPass2) {
                T.showShort("两次密码不一致")
                return@setOnClickListener
            }

            // 8-18 letters, digits or underscores, neither all digits nor all letters
            val isPwd =
                Pattern.compile("^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z_]{8,18}$").matcher(orgPass2)
                    .matches()
            if (isPwd) {
                scopeNetLife {
                    // Only orgPass1 is sent, and at this point it is known to equal orgPass2; the
                    // request is awaited before the result is read.
                    val resultMessage: ResultMessage? = Put<ResultMessage>("/tgsAPI/user/findPwd") {
                        addHeader(
                            "Authorization", variable
                        )
                        param("password", orgPass1)
                        param("phonenumber", phonenumber)
                        param("orgId", orgId)
                    }.await()
                    if (resultMessage!!.success) {
                        ToastUtils.showShort("修改成功")
                        // On success the whole host activity is finished rather than navigating
                        // up, and on failure the server's msg is toasted.
                        activity?.finish()
                    }else{
                        ToastUtils.showShort(resultMessage.msg)
                    }
                }
            } else {
                toast("请输入密码8-18位字母及数字组合")
                return@setOnClickListener
            }


        }

    }

    // Only changes the confirm button's background: active when both fields hold 6 to 18
    // characters and inactive otherwise. The click listener is never disabled, so tvSure's own
    // checks still decide whether anything is sent.
    fun cheagePass() {
        val orgPass1 = etPass1.text.toString()
        val orgPass2 = etPass2.text.toString()
        if (TextUtils.isEmpty(orgPass1) || TextUtils.isEmpty(orgPass2)) {
            tvSure.setBackgroundResource(R.drawable.bt_bg_10_no)
            return
        }
        // Both lengths must fall in range: for example, 7 and 19 characters give the inactive
        // background.
        if (orgPass1.length in 6..18 &&
            orgPass2.length in 6..18
        ) {
            tvSure.setBackgroundResource(R.drawable.bt_bg_10)
        } else {
            tvSure.setBackgroundResource(R.drawable.bt_bg_10_no)
        }
    }
}
