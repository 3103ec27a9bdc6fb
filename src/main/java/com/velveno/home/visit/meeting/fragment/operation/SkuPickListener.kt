/*
 * Handles a choice of SKU from a bottom dialog. It closes the dialog, stores the bean on the
 * activity, shows its sku in tvSku and changes that text's colour. It calls checkForm only after
 * these updates.
 */
package com.velveno.home.visit.meeting.fragment.operation

import android.widget.TextView
import androidx.core.content.ContextCompat
import com.velveno.base.bean.MyCardBean
import com.velveno.base.dialog.ButtomDialog
import com.velveno.home.R

/**
 * sku选择回调
 */
class SkuPickListener(
    private val dialog: ButtomDialog<MyCardBean>,
    private val activity: AddMeetingActivity
) : ButtomDialog.OnDialogSelectOnClickLister<MyCardBean> {
    override fun onClicker(bean: MyCardBean) {
        dialog.dismiss()
        activity.meetingSkuBean = bean
        activity.findViewById<TextView>(R.id.tvSku).text = bean.sku
        activity.findViewById<TextView>(R.id.tvSku)
            .setTextColor(ContextCompat.getColor(activity, R.color.color_blackd9))
        activity.checkForm()
    }
}
