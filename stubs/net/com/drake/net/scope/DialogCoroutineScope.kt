// Stand-in for Drake Net (com.drake.net), which no registry here serves: a scope that shows a loading
// dialog while its block runs; cancelling the dialog cancels the scope.
package com.drake.net.scope

import android.app.Dialog
import androidx.fragment.app.FragmentActivity
import com.drake.net.NetConfig
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.cancel

class DialogCoroutineScope(
    val activity: FragmentActivity,
    var dialog: Dialog? = null,
    val cancelable: Boolean = true,
    dispatcher: CoroutineDispatcher
) : NetCoroutineScope(activity, dispatcher = dispatcher) {

    override fun start() {
        val dialog = dialog ?: NetConfig.dialogFactory.onCreate(activity).also { dialog = it }
        dialog.setCancelable(cancelable)
        dialog.setOnCancelListener { cancel() }
        dialog.show()
    }

    override fun finish(e: Throwable?) {
        dialog?.dismiss()
        super.finish(e)
    }
}
