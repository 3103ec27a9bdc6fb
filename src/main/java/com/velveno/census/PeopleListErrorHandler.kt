/*
 * Reports any request failure in an AndroidScope through Utils.showError.
 */
package com.velveno.census

import com.drake.net.scope.AndroidScope
import com.velveno.base.utils.Utils

val PeopleListErrorHandler: AndroidScope.(Throwable) -> Unit = { error ->
    Utils.showError(error)
}
