/*
 * Centred popup that asks the user to accept the user and privacy agreements. Cancel saves the
 * saveFirst flag as true, finishes all activities and ends the process. Confirm requires the agree
 * checkbox, then saves the flag as false and hands control to the caller's OnClick. Each agreement
 * link opens WebActivity with a title and an address.
 */
package com.velveno.base.widget

import android.app.Activity
import android.widget.CheckBox
import android.widget.TextView
import com.lxj.xpopup.core.CenterPopupView
import com.velveno.base.R
import com.velveno.base.activity.WebActivity
import com.velveno.base.utils.ActivityUtils
import com.velveno.base.utils.SharePreUtil
import com.velveno.base.widget.toast.T
import kotlin.system.exitProcess

class AgreementPopupView(var activity: Activity, var onClick:OnClick) : CenterPopupView(activity) {
    override fun getImplLayoutId(): Int {
        return R.layout.popupview_agreement_ios;
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            SharePreUtil.saveFirst(true)
            ActivityUtils.finishAllActivity()
            exitProcess(0)
        }
        findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
            // With the box unchecked, confirm shows a short toast and returns without saving or
            // calling back, and the popup stays open.
            if(!findViewById<CheckBox>(R.id.rb_agree).isChecked){
                T.showShort(context,"请同意用户协议")
                return@setOnClickListener
            }
            SharePreUtil.saveFirst(false)
            onClick.ConfrmeOnClick()
        }
        findViewById<TextView>(R.id.tv_user_agreement).setOnClickListener {
            WebActivity.StartActivity(activity,"用户协议","https://www.agreement-host.example/userAgreement")
        }
        findViewById<TextView>(R.id.tv_privacy_agreement).setOnClickListener {
            WebActivity.StartActivity(activity,"隐私协议","https://www.agreement-host.example/privacyAgreement")
        }

    }

    /**
     * Implemented by the caller; it is invoked only after the checkbox is ticked and the flag has
     * been saved.
     */
    interface OnClick{
        fun ConfrmeOnClick()
    }

}
