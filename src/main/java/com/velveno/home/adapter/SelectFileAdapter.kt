/*
 * Binds file entries into rows that show the name, a formatted size, the time and a type icon.
 */
package com.velveno.home.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.velveno.date.FileInfo
import com.velveno.home.R
import com.velveno.home.utils.FileUtilss

/**
 *
 *
 * 文件相关
 */
class SelectFileAdapter :
    BaseQuickAdapter<FileInfo, BaseViewHolder>(R.layout.item_dialog_file) {
    override fun convert(helper: BaseViewHolder, item: FileInfo) {
        helper.setText(R.id.tv_content, item.fileName)
        // fileSize is passed through FileUtilss.FormetFileSize before it is displayed.
        helper.setText(R.id.tv_size, FileUtilss.FormetFileSize(item.fileSize))
        helper.setText(R.id.tv_time, item.time)
        val imageView = helper.getView<ImageView>(R.id.iv_cover)
        // Glide loads whatever FileUtilss.getFileTypeImageId returns for the file path into the
        // cover view, scaled with fitCenter.
        Glide.with(context)
            .load(FileUtilss.getFileTypeImageId(item.filePath))
            .fitCenter().into(imageView)
    }

}
