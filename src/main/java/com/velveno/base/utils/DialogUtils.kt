/*
 * Shows a message in an XPopup confirm dialog with a custom layout; confirming does nothing and no
 * cancel listener is set.
 */
package com.velveno.base.utils

import android.content.Context

import com.lxj.xpopup.XPopup
import com.velveno.base.R

object DialogUtils {
    fun showError(context: Context,txt: String) {
        val dialog = XPopup.Builder(context)
            .asConfirm(
                "提示",
                txt,
                "取消",
                "确定",
                {
                }, null, true, R.layout.dialog_center_confirm_ios_new
            )
        dialog.show()
    }
}
