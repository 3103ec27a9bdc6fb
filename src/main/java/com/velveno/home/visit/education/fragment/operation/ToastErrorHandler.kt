/*
 * An error handler for AndroidScope that shows each throwable's message as a short toast.
 */
package com.velveno.home.visit.education.fragment.operation

import com.blankj.utilcode.util.ToastUtils
import com.drake.net.scope.AndroidScope

internal object ToastErrorHandler : (AndroidScope, Throwable) -> Unit {
    override fun invoke(scope: AndroidScope, error: Throwable) {
        ToastUtils.showShort(error.message)
    }
}
