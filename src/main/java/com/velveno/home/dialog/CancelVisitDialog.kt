/*
 * Bottom sheet that collects a cancellation reason. As the text changes, the confirm button
 * switches between the disabled and enabled backgrounds. Pressing confirm with a non-empty reason
 * passes the text to resultCancelListener and closes the sheet. The close icon dismisses without
 * calling the listener.
 */
package com.velveno.home.dialog

import android.content.Context
import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.lxj.xpopup.core.BottomPopupView
import com.lxj.xpopup.util.XPopupUtils
import com.velveno.base.widget.LinesEditView
import com.velveno.home.R

class CancelVisitDialog(context: Context) :BottomPopupView(context){
    override fun getImplLayoutId(): Int {
        return R.layout.dialog_cancel_vivit
    }
    /**
     * Optional; when null, a valid confirm just closes the sheet.
     */
    var  resultCancelListener: onResultCancelListener?=null
    @JvmName("resultCancelListenerValue") fun setResultCancelListener(value: onResultCancelListener?) { resultCancelListener = value }

    override fun onCreate() {
        super.onCreate()
        findViewById<LinesEditView>(R.id.content).setOnTextChanged(object :
            LinesEditView.onTextChangedInterface {
            override fun onTextChaned(txt: String) {
                if (TextUtils.isEmpty(txt)) {
                    findViewById<TextView>(R.id.tv_confirm).setBackgroundResource(R.drawable.bt_bg_10_no)
                } else {
                    findViewById<TextView>(R.id.tv_confirm).setBackgroundResource(R.drawable.bt_bg_10)
                }
            }
        })
        findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
            val rearson=findViewById<LinesEditView>(R.id.content).contentText.toString()
            // The background is only visual and the click still fires, so an empty reason is
            // rejected here with a toast and the sheet stays open.
            if (TextUtils.isEmpty(rearson)){
                ToastUtils.showShort("请输入取消原因")
                return@setOnClickListener
            }
            resultCancelListener?.setResult(rearson)
            dismiss()
        }
        findViewById<ImageView>(R.id.tv_cancel).setOnClickListener {
            dismiss()
        }

    }

    /*高度*/
    override fun getPopupHeight(): Int {
       // The sheet takes 80% of the app height, truncated; an app height of 1999 px gives 1599.
       val hight=(XPopupUtils.getAppHeight(context) * 0.8).toInt()
        return hight
    }

    interface onResultCancelListener{
        fun setResult(result:String)
    }
}
