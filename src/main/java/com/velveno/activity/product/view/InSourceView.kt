/*
 * Renders one courseware file row: an icon chosen from the file extension, the original file name,
 * a size text, the update time and a marker for orgType "1". setData also installs a long-click
 * handler that passes the bound item to the given listener. The handler captures that item, so
 * setData must run again whenever the view is rebound to another item, or long presses report the
 * old one.
 */
package com.velveno.activity.product.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

import com.blankj.utilcode.util.FileUtils
import com.velveno.R
import com.velveno.activity.product.adapter.InSourceAdapter
import com.velveno.base.bean.KejianBean
import kotlinx.android.synthetic.main.view_file_produce.view.*

class InSourceView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        inflate(context, R.layout.view_file_produce, this)
    }

    fun setData(
        data: KejianBean,
        onLongClickListener: InSourceAdapter.OnLongClickListener?
    ) {
        // Returning true consumes the long press even when the listener is null, so no ordinary
        // click follows it.
        setOnLongClickListener {
            onLongClickListener?.onLongClick(data)
            true
        }

        // Extensions match exactly and case-sensitively; any other extension clears the icon.
        when (FileUtils.getFileExtension(data.picFilepath)) {
            "pdf" -> iv_sourc_icon.setImageResource(R.mipmap.icon_pdf)
            "ppt" -> iv_sourc_icon.setImageResource(R.mipmap.iocn_ppt)
            "doc" -> iv_sourc_icon.setImageResource(R.mipmap.icon_word)
            "pptx" -> iv_sourc_icon.setImageResource(R.mipmap.iocn_ppt)
            "docx" -> iv_sourc_icon.setImageResource(R.mipmap.icon_word)
            else -> iv_sourc_icon.setImageDrawable(null)
        }
        tv_file_name.text = data.oldName
        val fileSize = data.fileSize
        // A null or empty size and the literal ".00B" both display as "0B"; any other value is
        // shown unchanged.
        if(TextUtils.isEmpty(fileSize)){
            tv_file_size.text = "0B"
        }else if(".00B" == fileSize){
            tv_file_size.text = "0B"
        }else{
            tv_file_size.text = data.fileSize
        }
        tv_update.text = "更新时间: " + data.updateTime;
        // Same rule as the picture row: only the exact string "1" shows the right-hand tag, and
        // null or any other value hides it.
        if ("1" == data.orgType) {
            iv_right_teg.visibility = View.VISIBLE
        } else {
            iv_right_teg.visibility = View.GONE
        }

    }


}
