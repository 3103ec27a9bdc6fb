package com.velveno.base.utils

import android.app.Activity

/**
 * Request bodies of the meeting screens. The meeting form is sent as the JSON the screen built.
 */
class SeedlingRequestUtils private constructor() {

    fun saveMeeting(act: Activity, json: String?): String? = json

    fun submitConference(act: Activity, json: String): String? = json

    companion object {
        private val instance = SeedlingRequestUtils()

        @JvmStatic
        fun getInstance(): SeedlingRequestUtils? = instance
    }
}
