package com.velveno.base.utils

import android.os.CountDownTimer
import android.widget.TextView

/**
 * The resend countdown of an SMS code button: 60 s after a code is sent the button can send again.
 * The end time is kept per type, so a screen opened again during the countdown resumes it.
 */
object SmsTimeUtils {
    private const val COUNTDOWN_MS = 60_000L
    private val endTimes = HashMap<Int, Long>()
    private var type = 0
    private var timer: CountDownTimer? = null

    /**
     * Selects the countdown of [type]. With [resume] false a code was just sent and the 60 s start
     * now; with true a running countdown is only picked up. Returns whether one is running.
     */
    fun check(type: Int, resume: Boolean): Boolean {
        this.type = type
        if (!resume) endTimes[type] = System.currentTimeMillis() + COUNTDOWN_MS
        return remaining() > 0
    }

    /** Countdown on a button with its own background: "59s" while it runs, then "发送验证码". */
    fun startCountdown(tv: TextView) {
        start(tv, { "${it}s" }, "发送验证码")
    }

    /** Countdown on a text button: "重新获取(59s)" while it runs, then "重新获取". */
    fun startCountdown1(tv: TextView) {
        start(tv, { "重新获取(${it}s)" }, "重新获取")
    }

    private fun remaining(): Long = (endTimes[type] ?: 0L) - System.currentTimeMillis()

    private fun start(tv: TextView, running: (Long) -> String, done: String) {
        timer?.cancel()
        val left = remaining()
        if (left <= 0) return
        tv.isEnabled = false
        tv.text = running((left + 999) / 1000)
        timer = object : CountDownTimer(left, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                tv.text = running((millisUntilFinished + 999) / 1000)
            }

            override fun onFinish() {
                tv.isEnabled = true
                tv.text = done
            }
        }.start()
    }
}
