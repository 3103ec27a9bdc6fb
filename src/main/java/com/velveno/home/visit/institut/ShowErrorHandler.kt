/*
 * Error callback that ignores the scope and passes every throwable to Utils.showError.
 */
package com.velveno.home.visit.institut

import com.drake.net.scope.AndroidScope
import com.velveno.base.utils.Utils

object ShowErrorHandler : (AndroidScope,Throwable) -> Unit {
    override fun invoke(scope: AndroidScope, it: Throwable) {
        Utils.showError(it)
    }
}
