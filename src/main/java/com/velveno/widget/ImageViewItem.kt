/*
 * Thumbnail tile for one PicArr that picks a displayable path, loads it into iv_image, opens a
 * viewer on tap and handles deletion. setListLook is meant to run before a tap, because it stores
 * the position and builds imageInfoList for the gallery preview used when moreLook is true.
 * Otherwise a single-image XPopup viewer opens. Deletion goes to delOnclickFace when one is set,
 * or else asks for confirmation and posts a sticky EventBus MessageWrap carrying the PicArr.
 */
package com.velveno.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

import cc.shinichi.library.ImagePreview
import cc.shinichi.library.bean.ImageInfo

import com.lxj.xpopup.XPopup
import com.lxj.xpopup.interfaces.XPopupImageLoader
import com.velveno.R
import com.velveno.adapter.EditImageAdapter
import com.velveno.base.bean.MessageWrap
import com.velveno.base.utils.ImageLoader
import com.velveno.date.vo.PicArr
import com.zhihu.matisse.engine.impl.GlideEngine

import kotlinx.android.synthetic.main.item_imageview.view.*

import org.greenrobot.eventbus.EventBus

class ImageViewItem @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        View.inflate(context, R.layout.item_imageview, this)
    }

    var delOnclickFace: EditImageAdapter.DelOnclickFace?=null
    /**
     * Chooses the tap action: false opens the single-image viewer, and true opens the gallery
     * preview starting at position.
     */
    var moreLook: Boolean = false
    var position: Int = 0
    val imageInfoList = mutableListOf<ImageInfo>()// 原图地址集合
    var list: ArrayList<PicArr> = ArrayList()

    /**
     * Rebuilds the preview list from the whole gallery, preferring loadPicPath and falling back to
     * picPath when it is empty. An item with an empty loadPicPath therefore uses its picPath as
     * both the origin and the thumbnail URL.
     */
    fun setListLook(moreLook: Boolean, position: Int, list: ArrayList<PicArr>) {
        this.moreLook = moreLook
        this.position = position
        this.list = list

        // Clearing first stops repeated calls from stacking duplicate entries.
        imageInfoList.clear()
        list.forEach {
            var picPath = it.loadPicPath
            if (TextUtils.isEmpty(picPath)) {
                picPath = it.picPath
            }

            var mPicScanInfo = ImageInfo()
            mPicScanInfo.setOriginUrl(picPath)
            mPicScanInfo.setThumbnailUrl(picPath)

            imageInfoList.add(mPicScanInfo)
        }
    }


    fun setData(picArr: PicArr) {
        setData(false, picArr)
    }

    fun setData(showDel: Boolean, picArr: PicArr) {


        if (showDel) {
            iv_image_del.visibility = View.VISIBLE
        } else {
            iv_image_del.visibility = View.GONE
        }


        val ivImage = iv_image

        var picPath = picArr.picPath
        // Keeps picPath only when it contains an http or https URL; an empty or non-URL value is
        // replaced by loadPicPath.
        if (TextUtils.isEmpty(picPath) || !(picPath!!.contains("http://") || picPath!!.contains("https://"))) {
            picPath = picArr.loadPicPath
        }


        GlideEngine.showImage(context,picPath, R.mipmap.icon_aefi_no_data,ivImage)

        // Listeners are replaced on every setData call, so they capture the latest picArr and
        // picPath, while moreLook and position are read at tap time.
        iv_image.setOnClickListener {

            if (!moreLook) {
                XPopup.Builder(context)
                    .asImageViewer(iv_image, picPath, ImageLoader() as XPopupImageLoader)
                    .show()
            } else {

                ImagePreview
                    .getInstance()
                    .setContext(context)

                    // 设置从第几张开始看（索引从0开始）
                    .setIndex(position)

                    .setImageInfoList(imageInfoList)

                    // 开启预览
                    .start()
            }
        }

        iv_image_del.setOnClickListener {

            // With no callback set, the delete is confirmed in a dialog. The wrap is posted
            // sticky, so a subscriber that registers later still receives it.
            if (delOnclickFace == null) {
                val builder = XPopup.Builder(context)
                    .asConfirm(
                        "提示",
                        "确定是否要删除",
                        "取消",
                        "确定",
                        {

                            val wrap = MessageWrap(
                                6,
                                0L,
                                "",
                                1
                            )
                            wrap.picArr = picArr
                            EventBus.getDefault().postSticky(wrap)
                        },
                        null,
                        false,
                        R.layout.dialog_center_confirm_ios_new
                    )
                builder.show()
            } else {
                    delOnclickFace?.onClick(picArr)
            }

        }
    }

    fun setdelOnclickFace(delOnclickFace: EditImageAdapter.DelOnclickFace?) {
        this.delOnclickFace = delOnclickFace
    }

}
