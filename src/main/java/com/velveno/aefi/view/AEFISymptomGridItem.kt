/*
 * Binds one symptom cell of the grid: a check box labelled with the symptom, checked when the
 * passed selection list contains it. In edit mode, toggling the box adds or removes the label in
 * that same list, so the caller sees the change without any copying.
 */
package com.velveno.aefi.view

import android.content.Context
import android.util.AttributeSet
import android.widget.CheckBox
import android.widget.LinearLayout
import com.velveno.aefi.R

class AEFISymptomGridItem @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?=null, defStyleAttr:Int=0
): LinearLayout(context,attrs,defStyleAttr) {
    init {
        inflate(context, R.layout.item_check_text, this)
    }

    fun setData(isEdit: Boolean, list: ArrayList<String>, bean: String) {
        findViewById<CheckBox>(R.id.ch_txt).run {
            // The old listener is cleared before isChecked is set, so reusing this view for
            // another label cannot write into the list.
            setOnCheckedChangeListener(null)
            isChecked =list.contains(bean)
            text=bean
        }
        if(!isEdit)
            findViewById<CheckBox>(R.id.ch_txt).isClickable=false
        else{
            // Keeps the shared selection list in sync with the check box
            findViewById<CheckBox>(R.id.ch_txt).setOnCheckedChangeListener { buttonView, isChecked ->
                if(isEdit)
                {
                    if(findViewById<CheckBox>(R.id.ch_txt).isChecked)
                    {
                        list.add(bean)
                    }else{
                        list.remove(bean)
                    }
                }
            }
        }
    }
}
