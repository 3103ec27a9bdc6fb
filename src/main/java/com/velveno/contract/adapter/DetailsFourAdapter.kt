/*
 * Shows one invoice row per Bills item: the code, the number followed by the shared unit, and the
 * date. Tapping the row's look area opens the invoice image in a full-screen previewer.
 */
package com.velveno.contract.adapter

import android.text.TextUtils
import android.widget.LinearLayout
import cc.shinichi.library.ImagePreview
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.velveno.contract.R
import com.velveno.contract.bean.Bills

/**
 * 发票列表
 */
class DetailsFourAdapter : BaseQuickAdapter<Bills, BaseViewHolder>(R.layout.item_details_four) {

    /**
     * This unit is appended to every bill number. Rows that are already bound keep the old suffix
     * until they are bound again.
     */
    var unit: String? = ""
    override fun convert(holder: BaseViewHolder, item: Bills) {
        holder.setText(R.id.billCodeString, "${if (TextUtils.isEmpty(item.billCode)) "-" else item.billCode}")
        holder.setText(R.id.billNo, "${item.billNo}${unit}")
        holder.setText(R.id.billDate, "${item.billDate}")
        val llLook : LinearLayout =holder.getView(R.id.llLook)
        // A new listener is set on each bind and replaces the one from the row's previous item, so
        // a tap uses the current item's URL.
        llLook.setOnClickListener {
            val billUrl = item.billUrl
            if(TextUtils.isEmpty(billUrl)){
                ToastUtils.showShort("暂无发票信息")
                return@setOnClickListener
            }
            val list2=ArrayList<String>()
            // The previewer gets a one-image list, starts at index 0 and hides its download
            // button.
            list2.add(billUrl!!);
            ImagePreview
                .getInstance()
                // 上下文
                .setContext(context)
                // 设置从第几张开始看（索引从0开始）
                .setIndex(0)
                //是否显示下载按钮
                .setShowDownButton(false)
                 .setImageList(list2)
                // 开启预览
                .start();
        }
    }

}
