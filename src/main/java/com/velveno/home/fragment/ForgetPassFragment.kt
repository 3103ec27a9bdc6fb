/*
 * Runs the first step of password recovery by phone. Reaching 13 characters in etmobile triggers
 * getOrgList, which fetches the user's organisations and preselects the first. tvGetCode then
 * requests an SMS code for that number and starts a 60-second countdown. The countdown comes from
 * a background Timer whose ticks go through handler1 on the main looper. tvNext checks the code
 * and navigates on with orgId and phonenumber. The listeners share the fields org, data, isSend
 * and countdownTimer, so a code can only be requested after an organisation is selected, and only
 * checked after a send has succeeded.
 */
package com.velveno.home.fragment

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.View
import androidx.core.content.ContextCompat
import androidx.navigation.NavController
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.RegexUtils
import com.blankj.utilcode.util.ToastUtils
import com.drake.net.Get
import com.drake.net.Post
import com.drake.net.utils.scopeDialog
import com.drake.net.utils.scopeNetLife
import com.lxj.xpopup.XPopup
import com.velveno.base.expand.afterTextChanged
import com.velveno.base.fragment.BaseFragment
import com.velveno.base.navigation.NavHostFragment
import com.velveno.base.utils.Utils
import com.velveno.base.widget.toast.T
import com.velveno.date.ResultMessage
import com.velveno.date.ResultOrg
import com.velveno.date.ResultOrgData
import com.velveno.home.R
import com.velveno.home.dialog.SelectEnterpriseDialog
import java.util.ArrayList
import java.util.Timer
import java.util.TimerTask
import kotlinx.android.synthetic.main.fragment_forget_pass.*

class ForgetPassFragment : BaseFragment() {

    override fun getLayoutId(): Int {
        return R.layout.fragment_forget_pass
    }

    private fun nav(): NavController = NavHostFragment.findNavController(this)

    override fun initView() {

        // Navigating up and then finishing the activity closes the host activity too, not just
        // this page.
        iv_back.setOnClickListener {
            nav().navigateUp()
            KeyboardUtils.hideSoftInput(requireActivity())
            activity?.finish()
        }

        tvtitle.setOnClickListener {
            KeyboardUtils.hideSoftInput(requireActivity())
        }

        etmobile.setOnFocusChangeListener { view, b ->
            if (b){
                line1.setBackgroundColor(ContextCompat.getColor(requireActivity(),R.color.colorAccent))
            }else{
                line1.setBackgroundColor(ContextCompat.getColor(requireActivity(),R.color.edit_bg_line))
            }
        }

        // The tvNext background only shows whether both fields hold text. The click handler makes
        // its own checks.
        etmobile.afterTextChanged {
            if (it.isEmpty()) {
                iv_mobile_clear.visibility = View.GONE
                llqy.visibility = View.GONE
                line_qy.visibility = View.GONE
                tvGetCode.setTextColor(
                        ContextCompat.getColor(requireContext(), R.color.txt_color_hide)
                )
            } else {
                iv_mobile_clear.visibility = View.VISIBLE
                if (TextUtils.isEmpty(etCode.text.toString())){
                    tvNext.setBackgroundResource(R.drawable.bt_bg_10_no)
                }else{
                    tvNext.setBackgroundResource(R.drawable.bt_bg_10)
                }
                // The lookup fires only when the trimmed text is exactly 13 characters, and it
                // passes etmobile.phoneCode rather than the typed text. Typing the 13th character
                // starts one lookup, and deleting back to 12 hides the enterprise row again.
                if (it.trim().toString().length == 13) {
                    val phoneCode = etmobile.phoneCode
                    getOrgList(phoneCode)
                } else {
                    llqy.visibility = View.GONE
                    line_qy.visibility = View.GONE
                    tvGetCode.setTextColor(
                            ContextCompat.getColor(requireContext(), R.color.txt_color_hide)
                    )
                }
            }
        }


        etCode.setOnFocusChangeListener { view, b ->
            if (b){
                line3.setBackgroundColor(ContextCompat.getColor(requireActivity(),R.color.colorAccent))
            }else{
                line3.setBackgroundColor(ContextCompat.getColor(requireActivity(),R.color.edit_bg_line))
            }
        }

        // This mirrors the etmobile watcher, so tvNext's look depends on both fields whichever one
        // changes last.
        etCode.afterTextChanged {
            if (it.isEmpty()) {
                iv_code_clear.visibility = View.GONE
            }else{
                iv_code_clear.visibility = View.VISIBLE

                if (TextUtils.isEmpty(etmobile.text.toString())){
                    tvNext.setBackgroundResource(R.drawable.bt_bg_10_no)
                }else{
                    tvNext.setBackgroundResource(R.drawable.bt_bg_10)
                }
            }
        }

        // Clearing the number hides the enterprise row but leaves org and data untouched. Only
        // getOrgList resets them.
        iv_mobile_clear.setOnClickListener {
            etmobile.text?.clear()
            tvNext.setBackgroundResource(R.drawable.bt_bg_10_no)
            llqy.visibility = View.GONE
            line_qy.visibility = View.GONE
        }

        iv_code_clear.setOnClickListener {
            etCode.text.clear()
            tvNext.setBackgroundResource(R.drawable.bt_bg_10_no)
        }

        tvGetCode.setOnClickListener {
            // All three guards return without a message: an empty number, a number
            // RegexUtils.isMobileSimple rejects, or no selected organisation.
            scopeDialog {
                val phone = etmobile.phoneCode.toString()
                if (TextUtils.isEmpty(phone)) return@scopeDialog
                if (!RegexUtils.isMobileSimple(phone)) return@scopeDialog
                if (org == null) return@scopeDialog
                //获取验证码
                val message = Post<ResultMessage>("/tgsAPI/user/send?phonenumber=${phone}&type=2") {
                    // The Authorization header value comes from getVariable(), as in every request
                    // in this fragment.
                    addHeader("Authorization", getVariable())
                }.await()
                // A successful send unlocks tvNext through isSend, starts the countdown and shows
                // the masked number from Utils.rePhone.
                if (message.success) {
                    isSend = true
                    startCountdown1()
                    sendMessage.text = "已向" + Utils.rePhone(phone) + "手机发送短息验证码"
                    sendMessage.visibility = View.VISIBLE
                    T.showShort("发送成功")
                } else {
                    ToastUtils.showShort(message.msg)
                    sendMessage.visibility = View.GONE
                }
            }
        }

        tvNext.setOnClickListener {
            scopeDialog {
                val phone = etmobile.phoneCode
                // Empty fields end the tap silently, while a missing send is the only case that
                // shows a toast.
                if (TextUtils.isEmpty(phone)) return@scopeDialog

                val code = etCode.text.toString()
                if (TextUtils.isEmpty(code)) return@scopeDialog

                val orgId = org?.orgId
                if (!isSend){
                    T.showShort("请先获取验证码")
                    return@scopeDialog
                }

                //校验验证码
                val message = Post<ResultMessage>("/tgsAPI/user/checkCode?type=2&code=${code}&orgId=${orgId}&phonenumber=${phone}") {
                    addHeader("Authorization", getVariable())
                }.await()
                if (message.success) {
                    val bundle = Bundle()
                    // The bundle always carries phonenumber but carries orgId only when an
                    // organisation is selected.
                    if (orgId != null) {
                        bundle.putInt("orgId",orgId)
                    }
                    bundle.putString("phonenumber",phone)
                    nav().navigate(R.id.action_forget_fragment_to_pass_fragment,bundle)
                } else {
                    ToastUtils.showShort(message.msg)
                }
            }
        }

        llqy.setOnClickListener {
            val list = data
            if (list!=null){
                // A single organisation leaves nothing to choose, and getOrgList hides the chevron
                // in that case. A null list, meaning no successful lookup, also does nothing.
                if (list.size == 1) return@setOnClickListener
                KeyboardUtils.hideSoftInput(requireActivity())
                XPopup.Builder(requireActivity())
                    .asCustom(SelectEnterpriseDialog(requireActivity()).apply {
                        // The picker opens with the current org marked. A choice overwrites org,
                        // which later code requests and verification use.
                        setSelect(org)
                        setData(list)
                        selectOnClickListener = object : SelectEnterpriseDialog.setOnClickListener {
                            override fun setSelectData(data: ResultOrgData) {
                                org = data
                                tvCompan.text = data.orgName
                            }
                        }
                    }).show()
            }
        }
    }

    // This is set after a successful send, and tvNext refuses to verify until it is true.
    private var isSend = false

    // This is the selected organisation. getOrgList clears it first and sets it to the first entry
    // of a non-empty result.
    private var org : ResultOrgData? = null

    // This is the last organisation list returned by a successful lookup, and the picker reads it.
    private var data : ArrayList<ResultOrgData>? = null

    fun getOrgList(phone: String) {
        // Clearing the selection and hiding the row before the request means tvGetCode's org guard
        // fails until this lookup succeeds.
        org = null
        llqy.visibility = View.GONE
        line_qy.visibility = View.GONE
        scopeNetLife {
            val orgList = Get<ResultOrg>("/tgsAPI/user/selectUserOrg?phonenumber=${phone}") {
                addHeader("Authorization", getVariable())
            }.await()

            if (orgList.success) {
                // Each lookup replaces the list. If the list is empty, no organisation is selected
                // and the enterprise row stays hidden.
                data = orgList.data as ArrayList<ResultOrgData>?
                data?.let {
                    // An empty list only shows a toast, so org stays null from the reset at the
                    // top.
                    if (it.size == 0){
                        ToastUtils.showShort("暂无手机号")
                        return@let
                    }
                    if (it.size == 1){
                        iv_more_qy.visibility = View.GONE
                    }else{
                        iv_more_qy.visibility = View.VISIBLE
                    }
                    // The first entry becomes the default selection, and the code link turns dark
                    // to show it can be used.
                    org = it.get(0)
                    tvCompan.text = org?.orgName
                    llqy.visibility = View.VISIBLE
                    line_qy.visibility = View.VISIBLE
                    tvGetCode.setTextColor(
                            ContextCompat.getColor(requireContext(), R.color.color_blackd9)
                    )
                }
            } else {
                ToastUtils.showShort(orgList.msg)
            }
        }
    }

    // This holds the seconds left. The timer thread decrements it and handler1 displays it.
    private var CURR_COUNT = 60
    private var countdownTimer: Timer? = null
    private fun startCountdown1() {
        // While a countdown is running, another successful send starts no second timer.
        if (countdownTimer == null) {
            // restart the countdown from the full duration on every new request
            CURR_COUNT = 60
            countdownTimer = Timer()
            countdownTimer?.schedule(object : TimerTask() {
                override fun run() {
                    val message = Message()
                    // Post-decrement sends the current value and then lowers it. With no delay and
                    // 1000 ms between ticks, the messages run 60, 59, and so on down to 0 about 60
                    // seconds after the start. The Timer runs off the main thread, so the views
                    // are touched only in handler1.
                    message.what = CURR_COUNT--
                    handler1.sendMessage(message)
                }
            }, 0, 1000)
        }
    }

    // The handler is bound to the main looper, so the views change on the UI thread.
    var handler1: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            // Tick 0 cancels the timer and nulls the field so startCountdown1 can start a fresh
            // one, then restores and re-enables the code link.
            if (msg.what == 0) {
                if (countdownTimer != null) {
                    countdownTimer?.cancel()
                    countdownTimer = null
                }
                tvGetCode.text = "获取验证码"
                tvGetCode.setTextColor(
                        ContextCompat.getColor(requireContext(), R.color.colorAccent)
                )
                tvGetCode.isEnabled = true
            } else {
                // Any other tick shows, for example, "59S后重新获取" and disables tvGetCode, so no new
                // code can be requested mid-countdown.
                tvGetCode.text = msg.what.toString() + "S后重新获取"
                tvGetCode.setTextColor(
                        ContextCompat.getColor(requireContext(), R.color.txt_color_hide)
                )
                tvGetCode.isEnabled = false
            }
            super.handleMessage(msg)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cancelling when the view goes (also on the way to the next page) stops further ticks from
        // reaching views that no longer exist.
        if (countdownTimer != null) {
            countdownTimer?.cancel()
        }
        countdownTimer = null
        // Removing queued messages drops ticks that the timer posted before it was cancelled.
        handler1.removeCallbacksAndMessages(null)
    }
}
