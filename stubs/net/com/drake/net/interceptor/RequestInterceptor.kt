// Stand-in for Drake Net (com.drake.net), which no registry here serves: a global hook that sees
// every request before it is built.
package com.drake.net.interceptor

import com.drake.net.request.BaseRequest

interface RequestInterceptor {
    fun interceptor(request: BaseRequest)
}
