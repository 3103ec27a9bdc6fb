/*
 * Shows a FileListVo list as thumbnails. An entry with picId -1 is drawn as the add image and has
 * no delete button. Every other entry shows a delete button that hands the item to
 * delFileItemListener, and GlideEngine draws its path with the icon FileUtilss picks from that
 * path.
 */
package com.velveno.home.visit.education.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.velveno.date.vo.FileListVo
import com.velveno.home.R
import com.velveno.home.utils.FileUtilss
import com.zhihu.matisse.engine.impl.GlideEngine

class EditFileAdapter : BaseQuickAdapter<FileListVo, BaseViewHolder>(R.layout.item_visit_imageview){
    var delFileItemListener: DelFileItemListener? = null
    /**
     * A distinct JVM name is needed because the property's own generated setter already has the
     * JVM signature setDelFileItemListener.
     */
    @JvmName("delFileItemListenerValue") fun setDelFileItemListener(value: DelFileItemListener?) { delFileItemListener = value }
    interface DelFileItemListener {
        fun resultDel(item:FileListVo)
    }

    override fun convert(holder: BaseViewHolder, item: FileListVo) {
        // tv_pic_statue is hidden for every entry, placeholder or not.
        holder.setGone(R.id.tv_pic_statue, true)
        val myImageView = holder.getView<ImageView>(R.id.iv_image)
        //先判断是不是空白数据
        if (item.picId == -1) {
            holder.setGone(R.id.iv_image_del, true)
            //添加图片
            GlideEngine.showImage(
                context,
                item.picPath,
                R.mipmap.icon_visit_img_add,
                myImageView
            )
        } else {
            // The listener field is read at click time, so one set after binding still takes
            // effect.
            holder.getView<ImageView>(R.id.iv_image_del)
                .setOnClickListener { delFileItemListener?.resultDel(item) }
            holder.setGone(R.id.iv_image_del, false)
            // 根据picPath获取类型
            val fileTypeImageId = FileUtilss.getFileTypeImageId(item.picPath)

            GlideEngine.showImage(context, item.picPath, fileTypeImageId, myImageView)
        }
    }
}
