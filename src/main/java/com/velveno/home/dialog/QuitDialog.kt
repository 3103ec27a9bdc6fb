/*
 * Centered confirm dialog. Cancel dismisses it, but quit only calls the listener, which decides
 * whether to close or exit.
 */
package com.velveno.home.dialog

import android.content.Context
import android.widget.TextView
import com.lxj.xpopup.core.CenterPopupView
import com.velveno.home.R

/**
 * Dialog
 */
class QuitDialog(context: Context): CenterPopupView(context) {

    var quitDialogLinsener: QuitDialogLinsener? = null
    /**
     * The JvmName avoids a signature clash with the property's generated setter.
     */
    @JvmName("quitDialogLinsenerValue") fun setQuitDialogLinsener(value: QuitDialogLinsener?) { quitDialogLinsener = value }

    override fun getImplLayoutId(): Int {
        return R.layout.quit_dialog
    }

    override fun onCreate() {
        super.onCreate()

        findViewById<TextView>(R.id.tvcancel).setOnClickListener {
            dismiss()
        }
        findViewById<TextView>(R.id.tvQuit).setOnClickListener {
            // With no listener set, tapping quit does nothing and the dialog stays open.
            quitDialogLinsener?.QuitDialog()
        }
    }

    public interface QuitDialogLinsener {
        fun QuitDialog()
    }

}
