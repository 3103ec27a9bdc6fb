/*
 * After each change the watcher strips the spaces and inserts one before the 4th and 8th digit. So
 * "13812345678" becomes "138 1234 5678". The 13-character filter caps input at 11 digits plus the
 * two spaces.
 */
package com.velveno.home.view

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

/**
 * Phone number field of the forgotten-password screen: shows the number grouped as "xxx xxxx xxxx"
 * (13 characters when complete) and gives the bare digits as [phoneCode].
 */
class PhoneEditText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatEditText(context, attrs) {

    val phoneCode: String get() = text.toString().replace(" ", "")

    init {
        inputType = InputType.TYPE_CLASS_PHONE
        filters = arrayOf(InputFilter.LengthFilter(13))
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                val digits = s.toString().replace(" ", "")
                val grouped = StringBuilder()
                for (i in digits.indices) {
                    if (i == 3 || i == 7) grouped.append(' ')
                    grouped.append(digits[i])
                }
                // The text is rewritten only when the grouping differs. The listener is removed
                // while setText runs, so its own change does not call it again.
                if (grouped.toString() != s.toString()) {
                    removeTextChangedListener(this)
                    setText(grouped)
                    // After a rewrite the cursor goes to the end, even when the edit was made in
                    // the middle.
                    setSelection(grouped.length)
                    addTextChangedListener(this)
                }
            }
        })
    }
}
