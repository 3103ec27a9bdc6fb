// Stand-in for Drake Net (com.drake.net), which no registry here serves: a coroutine scope on the main
// thread, cancelled when its lifecycle owner reaches the given event. An error goes to catch {}, or,
// without one, is shown as a toast; finally {} runs when the block ends either way.
package com.drake.net.scope

import android.util.Log
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.blankj.utilcode.util.ToastUtils
import com.drake.net.NetConfig
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import kotlin.coroutines.CoroutineContext

open class AndroidScope(
    lifecycleOwner: LifecycleOwner? = null,
    lifeEvent: Lifecycle.Event = Lifecycle.Event.ON_DESTROY,
    val dispatcher: CoroutineDispatcher = Dispatchers.Main
) : CoroutineScope {
    private var catch: (AndroidScope.(Throwable) -> Unit)? = null
    private var finally: (AndroidScope.(Throwable?) -> Unit)? = null

    override val coroutineContext: CoroutineContext =
        dispatcher + SupervisorJob() + CoroutineExceptionHandler { _, e -> handleError(e) }

    init {
        lifecycleOwner?.lifecycle?.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                if (event != lifeEvent) return
                source.lifecycle.removeObserver(this)
                cancel()
            }
        })
    }

    internal fun launchScope(block: suspend CoroutineScope.() -> Unit) {
        start()
        launch(block = block).invokeOnCompletion { finish(it) }
    }

    fun catch(block: AndroidScope.(Throwable) -> Unit): AndroidScope {
        catch = block
        return this
    }

    fun finally(block: AndroidScope.(Throwable?) -> Unit): AndroidScope {
        finally = block
        return this
    }

    /** Runs before the block starts. */
    protected open fun start() {}

    /** Runs after the block ended, normally ([e] null), by an error or by cancellation. */
    protected open fun finish(e: Throwable?) {
        finally?.invoke(this, e)
    }

    protected open fun handleError(e: Throwable) {
        if (NetConfig.logEnabled) Log.e("Net", "request failed", e)
        catch?.invoke(this, e) ?: ToastUtils.showShort(errorMessage(e))
    }

    private fun errorMessage(e: Throwable): String = when (e) {
        is UnknownHostException -> "当前网络不可用"
        is ConnectException -> "连接服务器失败"
        is SocketTimeoutException -> "连接服务器超时"
        is ConvertException -> "数据解析错误"
        is NetException -> e.message ?: "请求失败"
        else -> e.message ?: e.toString()
    }
}
