package com.velveno.home.visit.institut

import android.text.TextUtils

/**
 * Watches the typed organization name and re-checks the activity's button only for non-empty text.
 */
class AddNewVisitActivityJKTypeOnClickerLambda(private val activity: AddNewVisitActivity) :
    (String) -> Unit {
    override fun invoke(it: String) {
        if (!TextUtils.isEmpty(it)) {
            activity.checkButton()
        }
    }
}
