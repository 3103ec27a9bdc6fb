/*
 * Each call returns a new, independent CompletableJob for use as a coroutine parent.
 */
package com.velveno.home.task.itemview

import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.Job

object JobFactory : () -> CompletableJob {
    override fun invoke(): CompletableJob = Job()
}
