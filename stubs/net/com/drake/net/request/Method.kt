// Stand-in for Drake Net (com.drake.net), which no registry here serves: the HTTP method of a request.
package com.drake.net.request

enum class Method { GET, POST, PUT }
