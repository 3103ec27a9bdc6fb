package unnamed

import com.drake.net.convert.NetConverter
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import okhttp3.Response
import java.lang.reflect.Type

/**
 * Net's converter: a String request gets the body text, any other type is read from the JSON body.
 */
class MoshiConverter : NetConverter {
    private val moshi = Moshi.Builder().addLast(KotlinJsonAdapterFactory()).build()

    @Suppress("UNCHECKED_CAST")
    override fun <R> onConvert(succeed: Type, response: Response): R? {
        val body = response.body?.string() ?: return null
        return if (succeed == String::class.java) body as R else moshi.adapter<R>(succeed).fromJson(body)
    }
}
