package com.velveno.home.visit.meeting.fragment.operation

import com.blankj.utilcode.util.ToastUtils

/**
 * 参会人数校验
 */
object AttendeeCountCheck : (String) -> Unit {
    override fun invoke(it: String) {
        if (it.isNotEmpty()) {
            // Empty input is skipped. Text that is not a number is skipped too.
            val count = it.toBigIntegerOrNull()
            if (count != null && count > 1000.toBigInteger()) {
                ToastUtils.showShort("参会人数不能超过1000人")
            }
        }
    }
}
