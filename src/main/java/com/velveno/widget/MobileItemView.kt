/*
 * Editable phone-number row bound to a MobileAdapter. While the field has focus, each non-empty
 * edit is reported to the adapter as a replacement of the previous value kept in d.
 */
package com.velveno.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

import com.velveno.R
import com.velveno.activity.customer.fragment.MobileData
import com.velveno.adapter.MobileAdapter
import com.velveno.base.expand.afterTextChanged
import com.velveno.base.utils.Utils

import kotlinx.android.synthetic.main.fragment_add_customer_info_mobile.view.*

class MobileItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    var d=""
    private var adapter: MobileAdapter? = null
    init {
        View.inflate(context, R.layout.fragment_add_customer_info_mobile, this)
        et_info_tel.afterTextChanged {
            val a = adapter
            // Setting the adapter to null during setData, together with the focus check, keeps
            // programmatic setText calls from reporting edits.
            if (a != null && et_info_tel.hasFocus() && it.isNotEmpty()) {
                // Sends the old value and then the new one. For example, with d "138" and typed
                // text "1380", the call is updateElement("138", "1380"), and d then becomes
                // "1380".
                a.updateElement(d, it)
                d = it
            }
        }
    }

    fun  setData(data: MobileData,dataList:MobileAdapter ) {
        adapter = null

            // A non-empty d takes precedence over data.num, so after an edit a rebind shows the
            // last typed text.
            if (TextUtils.isEmpty(d)) {
                et_info_tel.setText(data.num)
            } else {
                et_info_tel.setText(d)
            }


        if (!data.isEdit) {
            Utils.setEditViewNo(et_info_tel)
        }

        adapter = dataList
    }


}
