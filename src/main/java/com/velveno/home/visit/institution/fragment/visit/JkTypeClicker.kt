/*
 * Callback on a string value: any non-empty value makes the activity re-run checkButton.
 */
package com.velveno.home.visit.institution.fragment.visit

import android.text.TextUtils

class JkTypeClicker(val activity:EditNewVisitActivity):(String)->Unit {
    override fun invoke(it: String) {
        if (!TextUtils.isEmpty(it)){
            activity.checkButton()
        }
    }
}
