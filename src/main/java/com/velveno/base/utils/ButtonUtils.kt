package com.velveno.base.utils

/**
 * Guards a button against a second tap while the first one's work starts.
 */
object ButtonUtils {
    private const val DIFF = 1000L
    private var lastButtonId = -1
    private var lastClickTime = 0L

    /** True when the same view was tapped less than a second ago. */
    fun isFastDoubleClick(viewId: Int): Boolean {
        val time = System.currentTimeMillis()
        val fast = lastButtonId == viewId && time - lastClickTime in 0 until DIFF
        lastButtonId = viewId
        lastClickTime = time
        return fast
    }
}
