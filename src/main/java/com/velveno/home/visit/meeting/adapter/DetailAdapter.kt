/*
 * Binds each ResultFileEnclosureData into an item_education_fujian row that shows its name and a
 * nested LookFileAdapter list of its fileVos. convert first collects the row's image paths into
 * imageFile, then sets a click listener on the nested list. On a tap,
 * FileUtilss.getFileTypeImageId picks the action: a video dialog through XPopup, an ImagePreview
 * started at the tapped image, or OpenFile for document types. The preview list and the start
 * index both come from the same imageFile, so the two stay in step.
 */
package com.velveno.home.visit.meeting.adapter

import android.app.Activity

import androidx.recyclerview.widget.RecyclerView

import cc.shinichi.library.ImagePreview

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lxj.xpopup.XPopup
import com.velveno.date.ResultFileEnclosureData
import com.velveno.home.R
import com.velveno.home.dialog.LookVideoDialog
import com.velveno.home.utils.FileUtilss
import com.velveno.home.utils.OpenFile
import com.velveno.home.visit.education.adapter.LookFileAdapter

class DetailAdapter(activity:Activity)  : BaseQuickAdapter<ResultFileEnclosureData, BaseViewHolder>(R.layout.item_education_fujian,
    null){
    var activity=activity

    /**
     * A new LookFileAdapter and a new imageFile are built on every bind, so a recycled row never
     * keeps the previous item's files or listener.
     */
    override fun convert(helper: BaseViewHolder, item: ResultFileEnclosureData){
        helper.setText(R.id.tvName, item.name)
        // The shared row layout has a marker, a file icon and an edit control, and this adapter
        // hides all three.
        helper.setVisible(R.id.tvIsBi, false)
        helper.setVisible(R.id.ivfile, false)
        helper.setVisible(R.id.tvEdit, false)
        val imageRecycler = helper.getView<RecyclerView>(R.id.imageRecycler)
        val lookFileAdapter = LookFileAdapter()
        imageRecycler.isFocusable = false
        //设置适配器
        imageRecycler.adapter = lookFileAdapter
        //添加数据
        val picList = item.fileVos
        // This row's image paths: the preview pages through them when one of its files is tapped.
        val imageFile = ArrayList<String>()
        if (picList != null) {
            lookFileAdapter.replaceData(picList)
            for (picVO in picList) {
                val mPath = picVO.picPath
                val i = FileUtilss.getFileTypeImageId(mPath)
                // Non-null paths typed as R.mipmap.leading or 0 go into imageFile, as both open the
                // image preview.
                if ((i == R.mipmap.leading || i == 0) && mPath != null) {
                    imageFile.add(mPath)
                }
            }
        }
        // The listener captures this row's imageFile, so a preview only pages through images from
        // the same row.
        lookFileAdapter.setOnItemClickListener { adapter, view, position ->
            val item = lookFileAdapter.getItem(position)
            val mPath = item!!.picPath
            // Example: if the entries are typed leading, pdf and leading, imageFile holds the
            // first and third paths, so tapping the third gives index 1. indexOf returns the first
            // match, so a repeated path always opens at its first position.
            val index = imageFile.indexOf(mPath)
            val type = FileUtilss.getFileTypeImageId(mPath)
            // Types that match none of these branches do nothing when tapped.
            if (type == R.mipmap.icon_no_video){
                val lookVideoDialogDialog = LookVideoDialog(context)
                lookVideoDialogDialog.setUrl(mPath)
                XPopup.Builder(context)
                        .asCustom(lookVideoDialogDialog)
                        .show()
            }else if(type == R.mipmap.leading){
                ImagePreview.getInstance()
                        //上下文
                        .setContext(context)
                        //设置从第几张开始看（索引从0开始）
                        .setIndex(index)
                        //设置是否显示下载按钮
                        .setShowDownButton(false)
                        .setImageList(imageFile)
                        .start()
            }else if(type == R.mipmap.icon_meeting_file || type == R.mipmap.icon_meeting_ppt || type == R.mipmap.icon_meeting_xlsx
                    || type == R.mipmap.icon_meeting_pdf){
                // String concatenation turns each argument into a String, and a null value becomes
                // the text "null".
                OpenFile.open(context, "" + item.name, "" + mPath, "" + item.picId)
            }else if(type == 0){
                ImagePreview.getInstance()
                        //上下文
                        .setContext(context)
                        //设置从第几张开始看（索引从0开始）
                        .setIndex(index)
                        //设置是否显示下载按钮
                        .setShowDownButton(false)
                        .setImageList(imageFile)
                        .start()

            }
        }
    }
}
