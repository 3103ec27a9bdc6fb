/*
 * Label and value row for one LookCustomerInfo. Tapping the value does nothing unless the label is
 * the phone label; in that case a confirm dialog offers to call the shown number.
 */
package com.velveno.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

import com.lxj.xpopup.XPopup
import com.velveno.R
import com.velveno.base.bean.LookCustomerInfo
import com.velveno.base.utils.Utils

import kotlinx.android.synthetic.main.item_look_customer_info.view.*

class LookCustomerInfoItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {


    init {
        View.inflate(context, R.layout.item_look_customer_info, this)
    }


    fun setData(data: LookCustomerInfo) {

        tv_info_name.text = data.showName
        tv_info_name_value.text = data.showKey
        tv_info_name_value.setOnClickListener {
            // This is an exact string match, so a label with different punctuation or spacing
            // skips the dialog.
            if(data.showName == "电话:"){
                XPopup.Builder(context)
                    .asConfirm("提示", "确定是否拨打${data.showKey}", "取消", "确定", {
                        Utils.callPhone(data.showKey)
                    }, null, false, R.layout.dialog_center_confirm).show()
            }

        }
    }

}
