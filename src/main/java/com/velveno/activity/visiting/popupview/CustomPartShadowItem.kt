/*
 * A company row that inflates its text layout into itself and shows the CompanyBean's companyName.
 */
package com.velveno.activity.visiting.popupview

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import com.velveno.R
import com.velveno.base.bean.CompanyBean

class CustomPartShadowItem @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int =
        0
) : LinearLayout(context, attrs, defStyleAttr) {

    init { inflate(context, R.layout.item_vistiting_txt, this) }

    fun setData(data: CompanyBean) {
        // The text view is looked up again on every call; nothing is cached.
        findViewById<TextView>(R.id.tv_txt).text = data.companyName
    }
}
