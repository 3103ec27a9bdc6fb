/*
 * A list row that shows an unfinished AEFI record's sku and clinic name and lets the user reopen
 * or cancel it. Tapping the row opens AddAEFIActivity for the record's aefiId. Tapping cancel
 * opens a CancelAefiDialog, and the remark it returns goes to updateStatus, which posts the
 * cancellation and, on success, broadcasts on two LiveDataBus channels. setData must run before
 * either click does anything.
 */
package com.velveno.aefi.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.lxj.xpopup.XPopup
import com.velveno.aefi.R
import com.velveno.aefi.dialog.CancelAefiDialog
import com.velveno.aefi.ui.AddAEFIActivity
import com.velveno.base.bean.AEFIItemBean
import com.velveno.base.bean.Entity
import com.velveno.base.net.ResponseHandler
import com.velveno.base.request.postOverAefiById
import com.velveno.base.utils.ActivityUtils
import com.velveno.base.utils.LiveDataBus
import com.velveno.base.widget.toast.T
import java.net.URLEncoder

/**
 * 作用:草稿列表
 */
class NotFinishedAefiItem @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        inflate(context, R.layout.fragment_aefi_item, this)
    }

    /**
     * Each call replaces both click listeners, so a reused row always acts on the bean it was last
     * bound to.
     */
    fun setData(mData: AEFIItemBean) {
        findViewById<TextView>(R.id.tv_sku_name).text = mData.sku
        findViewById<TextView>(R.id.tvsku_area).text = mData.clinicName
        findViewById<TextView>(R.id.tv_cancel).visibility = View.VISIBLE
        this.setOnClickListener {
            AddAEFIActivity.StartActivity(
                ActivityUtils.getTopActivity(),
                mData.aefiId
            )
        }
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            val dialog = CancelAefiDialog(context).apply {
                resultCancelListener = object : CancelAefiDialog.onResultCancelListener {
                    override fun setResult(result: String) {
                        updateStatus(mData, result)
                    }
                }
            }
            // moveUpToKeyboard(false) stops XPopup from shifting the dialog up when the soft
            // keyboard opens for the remark.
            XPopup.Builder(context).moveUpToKeyboard(false).asCustom(dialog).show()
        }

    }

    fun updateStatus(mData: AEFIItemBean, remark: String) {

        // The aefiId and the remark entered in the dialog are sent as query parameters, the remark URL-encoded.
        val URL = "/tgsAPI/aefi/cancelAEFI?aefiId=${mData.aefiId}&remark=${URLEncoder.encode(remark, "UTF-8")}"
        // Server errors show the handler's message, while a reply that is not successful shows
        // only a fixed failure text.
        postOverAefiById(URL, object : ResponseHandler<Entity<String>>() {
            override fun onErrorData(paramString: String) {
                T.showShort(paramString)
            }

            override fun onSuccessData(result: Entity<String>) {
                if (result.isSucessce) {
                    T.showShort("操作成功")
                    // "del_item" receives the cancelled bean itself so subscribers can find and
                    // drop that row, and "cancel_Refresh" then receives true.
                    LiveDataBus.get().getChannel("del_item").value = mData
                    LiveDataBus.get().getChannel("cancel_Refresh").value = true
                } else {
                    T.showShort("操作失败")
                }
            }
        }).exeute()

    }
}
