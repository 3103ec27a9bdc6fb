package com.velveno.base.net

import com.drake.net.Put
import com.drake.net.request.BodyRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred

/**
 * A PUT through Net, configured like Post (json(...), addHeader(...)).
 */
inline fun <reified M> CoroutineScope.Puts(
    path: String,
    tag: Any? = null,
    noinline block: (BodyRequest.() -> Unit)? = null
): Deferred<M> = Put(path, tag, block)
