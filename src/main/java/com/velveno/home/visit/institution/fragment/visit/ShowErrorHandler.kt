/*
 * Stateless scope error callback that ignores the scope and passes the throwable to
 * Utils.showError.
 */
package com.velveno.home.visit.institution.fragment.visit

import com.drake.net.scope.AndroidScope
import com.velveno.base.utils.Utils

internal object ShowErrorHandler : (AndroidScope, Throwable) -> Unit {

    override fun invoke(scope: AndroidScope, error: Throwable) {
        Utils.showError(error)
    }

}
