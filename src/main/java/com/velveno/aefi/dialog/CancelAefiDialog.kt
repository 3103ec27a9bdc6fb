/*
 * Shows a bottom sheet where the user types a reason for cancelling an AEFI record. The confirm
 * button's background follows whether the text is empty. Confirming with text hands that text to
 * the registered listener and then closes the sheet, while the close icon only dismisses it.
 */
package com.velveno.aefi.dialog

import android.content.Context
import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView

import com.blankj.utilcode.util.ToastUtils
import com.lxj.xpopup.core.BottomPopupView
import com.lxj.xpopup.util.XPopupUtils
import com.velveno.aefi.R
import com.velveno.base.widget.LinesEditView

class CancelAefiDialog(context:Context) : BottomPopupView(context) {

    /**
     * Receives the reason on confirm; when null, confirming still closes the dialog, but the text
     * goes nowhere.
     */
    var resultCancelListener:onResultCancelListener?=null

    override fun getImplLayoutId(): Int  = R.layout.dialog_cancel_aefi

    override fun onCreate() {
        super.onCreate()

        // Only restyles the button; the empty check that actually blocks confirming is repeated in
        // the click handler below.
        findViewById<LinesEditView>(R.id.lin_content).setOnTextChanged(object :LinesEditView.onTextChangedInterface{
            override fun onTextChaned(txt: String) {
                if (TextUtils.isEmpty(txt)){
                    findViewById<TextView>(R.id.tv_confirm).setBackgroundResource(R.drawable.bt_bg_10_no)
                }else
                findViewById<TextView>(R.id.tv_confirm).setBackgroundResource(R.drawable.bt_bg_10)
            }
        })
        findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
            val s: String = findViewById<LinesEditView>(R.id.lin_content).getContentText().toString()
            // An empty reason shows a short toast and keeps the sheet open, so the listener never
            // sees an empty string.
            if (TextUtils.isEmpty(s)) {
                ToastUtils.showShort("请输入取消原因")
                return@setOnClickListener
            }
            resultCancelListener?.setResult(s)
            dismiss()
        }
        findViewById<ImageView>(R.id.tv_cancel).setOnClickListener{
            dismiss()
        }
    }

    override fun getPopupHeight(): Int {
        // Sizes the sheet at 80% of the app height, truncated to an int; for example, 2000 px
        // gives 1600.
        return (XPopupUtils.getAppHeight(context) * 0.8).toInt()
    }

    interface onResultCancelListener{
        fun setResult(result:String)
    }
}
