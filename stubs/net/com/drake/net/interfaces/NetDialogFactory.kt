// Stand-in for Drake Net (com.drake.net), which no registry here serves: makes the loading dialog of
// scopeDialog.
package com.drake.net.interfaces

import android.app.Dialog
import androidx.fragment.app.FragmentActivity

fun interface NetDialogFactory {
    fun onCreate(activity: FragmentActivity): Dialog
}
