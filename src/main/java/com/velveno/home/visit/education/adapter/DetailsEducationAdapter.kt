/*
 * Binds each FileVos row to its title and to a nested LookFileAdapter list of the row's files.
 * While binding, it collects the paths whose type id from FileUtilss marks them as images. A tap
 * on a nested file is routed by that same type id: videos open in a LookVideoDialog popup, images
 * open ImagePreview at their place in the collected list, and the four document icons go to
 * OpenFile. Any other type does nothing.
 */
package com.velveno.home.visit.education.adapter

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cc.shinichi.library.ImagePreview
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lxj.xpopup.XPopup
import com.velveno.date.vo.FileVos
import com.velveno.home.R
import com.velveno.home.dialog.LookVideoDialog
import com.velveno.home.utils.FileUtilss
import com.velveno.home.utils.OpenFile

class DetailsEducationAdapter :
    BaseQuickAdapter<FileVos, BaseViewHolder>(R.layout.item_details_education) {
    override fun convert(holder: BaseViewHolder, item: FileVos) {
        setData(holder, item)
    }

    /**
     * 通用List右图数据显示
     */
    fun setData(holder: BaseViewHolder, data: FileVos) {
        val tvContent = holder.getView<TextView>(R.id.tvName)//标题名称
        val imageRecycler = holder.getView<RecyclerView>(R.id.imageRecycler)//展示附件布局
        tvContent.text = data.moduleFile?.name

        // A fresh nested adapter is made on every bind, so a recycled row never keeps the previous
        // item's files or click listener.
        val fileAdapter = LookFileAdapter()
        imageRecycler.adapter = fileAdapter

        // When fileList is null, replaceData is skipped and the nested adapter keeps its initial
        // data.
        data.fileList?.let { fileAdapter.replaceData(it) }

        //获取所有照片地址
        // Paths of this row's files recognised as images; this is the row's preview list, and a
        // clicked file's index in it picks the starting image.
        val imageFile = ArrayList<String>()//图片大图数据集合
        data.fileList?.forEach {
            /**
             * 获取展示类型，图片或者视频
             */
            it.picPath?.let { urlPath ->
                val fileTypeImageId = FileUtilss.getFileTypeImageId(urlPath)
                // Files whose type icon is R.mipmap.leading or type id 0 count as images for preview.
                if (fileTypeImageId == R.mipmap.leading || fileTypeImageId == 0) {
                    urlPath.let { str -> imageFile.add(str) }
                }
            }
        }

        fileAdapter.setOnItemClickListener { baseQuickAdapter, view, i ->
            val bean = fileAdapter.getItem(i)
            val urlPath = bean.picPath
            // indexOf returns -1 for a path that was not collected, such as a video's, and only
            // the image branches use this value.
            val position = imageFile.indexOf(urlPath)
            /**
             * 获取展示类型，图片或者视频
             */
            val fileTypeImageId = FileUtilss.getFileTypeImageId(urlPath)
            // The branches test the same type ids that filled imageFile, so position lines up with
            // the list given to ImagePreview. For example, suppose a row holds [a, b, c] and only
            // a and c were recognised as images. Then imageFile is [a, c], and tapping c starts
            // the preview at index 1.
            if (fileTypeImageId == R.mipmap.icon_no_video) {
                val videoBigDialog = LookVideoDialog(context)
                videoBigDialog.setUrl(urlPath)
                val xPopup = XPopup.Builder(context).asCustom(videoBigDialog)
                xPopup.show()
            } else if (fileTypeImageId == R.mipmap.leading) {
                ImagePreview.getInstance()
                    .setContext(context)
                    .setIndex(position)
                    .setShowDownButton(false)
                    .setImageList(imageFile)
                    .start()
            } else if (fileTypeImageId == R.mipmap.icon_meeting_file ||
                fileTypeImageId == R.mipmap.icon_meeting_ppt ||
                fileTypeImageId == R.mipmap.icon_meeting_xlsx ||
                fileTypeImageId == R.mipmap.icon_meeting_pdf
            ) {
                // Prefixing "" makes each argument a non-null String; a null field arrives as the
                // text "null".
                OpenFile.open(
                    context,
                    "" + bean.name,
                    "" + bean.picPath,
                    "" + bean.picId
                )
            } else if (fileTypeImageId == 0) {
                // Type id 0 is previewed like an image, matching how imageFile was filled.
                ImagePreview.getInstance()
                    .setContext(context)
                    .setIndex(position)
                    .setShowDownButton(false)
                    .setImageList(imageFile)
                    .start()
            }
        }

    }
}
