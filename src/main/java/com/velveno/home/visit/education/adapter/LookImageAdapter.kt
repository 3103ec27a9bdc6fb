/*
 * Read-only image adapter that reuses item_visit_imageview, hides the status label and delete
 * button, and loads each PicArr's picPath.
 */
package com.velveno.home.visit.education.adapter

import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.velveno.date.vo.PicArr
import com.velveno.home.R

class LookImageAdapter : BaseQuickAdapter<PicArr, BaseViewHolder>(R.layout.item_visit_imageview){
    override fun convert(holder: BaseViewHolder, item: PicArr) {
        holder.setGone(R.id.tv_pic_statue,true)
        holder.setGone(R.id.iv_image_del,true)
        val imageView = holder.getView<ImageView>(R.id.iv_image)
        // Glide.with takes the view's context, so the load follows the lifecycle of whatever owns
        // that context.
        Glide.with(imageView.context).load(item.picPath).into(imageView)
    }
}
