/*
 * Shows each FileListVo in item_visit_imageview with the status label and delete icon hidden, so
 * the attachments are only viewed, not edited.
 */
package com.velveno.home.visit.education.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.velveno.date.vo.FileListVo
import com.velveno.home.R
import com.velveno.home.utils.FileUtilss
import com.zhihu.matisse.engine.impl.GlideEngine

/**
 * 健康教育查看附件
 */
class LookFileAdapter : BaseQuickAdapter<FileListVo, BaseViewHolder>(R.layout.item_visit_imageview){
    override fun convert(holder: BaseViewHolder, item: FileListVo) {
        holder.setGone(R.id.tv_pic_statue,true)
        holder.setGone(R.id.iv_image_del,true)
        val imageView = holder.getView<ImageView>(R.id.iv_image)
        // GlideEngine.showImage gets the path together with a resource id that FileUtilss picks
        // from the file type of picPath.
        GlideEngine.showImage(context, item.picPath, FileUtilss.getFileTypeImageId(item.picPath), imageView)
    }
}
