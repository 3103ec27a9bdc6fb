/*
 * Supplies a fresh, uncancelled CompletableJob on every invocation.
 */
package com.velveno.home.tasknew.itemview

import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.Job

internal object TaskIngNewViewJob2: ()->CompletableJob {

    override fun invoke(): CompletableJob {
        return Job()
    }

}
