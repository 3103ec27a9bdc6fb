// Stand-in for Drake Net (com.drake.net), which no registry here serves: turns a response into the
// type a request asked for.
package com.drake.net.convert

import com.drake.net.exception.ConvertException
import okhttp3.Response
import java.lang.reflect.Type

interface NetConverter {
    fun <R> onConvert(succeed: Type, response: Response): R?

    companion object {
        /** Used until NetConfig gets another converter: answers String requests with the body text. */
        val DEFAULT = object : NetConverter {
            @Suppress("UNCHECKED_CAST")
            override fun <R> onConvert(succeed: Type, response: Response): R? {
                if (succeed != String::class.java) throw ConvertException(response, "No converter for $succeed")
                return response.body?.string() as R?
            }
        }
    }
}
