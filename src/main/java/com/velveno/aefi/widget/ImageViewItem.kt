/*
 * Shows one picture from a PicArr, with an optional delete icon, and sets up popups for both.
 * setData picks the path to load and installs the tap handlers. setListLook, called beforehand,
 * stores the sibling pictures so a tap opens a swipeable gallery at this item's position instead
 * of a single-image viewer. Deletion goes to delOnclickFace when it is set; otherwise it goes
 * through a confirmation dialog and an EventBus post.
 */
package com.velveno.aefi.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import cc.shinichi.library.ImagePreview
import cc.shinichi.library.bean.ImageInfo

import com.lxj.xpopup.XPopup
import com.velveno.aefi.R
import com.velveno.aefi.adapter.EditImageAdapter
import com.velveno.base.bean.MessageWrap
import com.velveno.base.utils.ImageLoader
import com.velveno.date.vo.PicArr
import com.zhihu.matisse.engine.impl.GlideEngine

import org.greenrobot.eventbus.EventBus

class ImageViewItem @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    LinearLayout(context, attrs, defStyleAttr) {
    /**
     * When non-null, a tap on the delete icon goes straight to this callback and no confirmation
     * dialog is shown.
     */
    var delOnclickFace: EditImageAdapter.DelOnclickFace? = null
    /**
     * False until setListLook passes true; it decides between the single-image viewer and the
     * gallery on tap.
     */
    private var moreLook = false
    var position = 0
    private val imageInfoList: MutableList<ImageInfo> = ArrayList()
    var list = arrayListOf<PicArr>()

    init {
        View.inflate(context, R.layout.item_imageview, this)

    }

    /**
     * Rebuilds the gallery entries from scratch on each call, so binding again never duplicates
     * them. Each entry takes the first non-empty value of loadPicPath, picPath and picUrl. For
     * example, an empty loadPicPath with picPath "/a.jpg" gives "/a.jpg" as both origin and
     * thumbnail.
     */
    fun setListLook(moreLook: Boolean, position: Int, list: ArrayList<PicArr>) {
        this.moreLook = moreLook
        this.position = position
        this.list = list
        this.imageInfoList.clear()
        list.forEach {
            var picUrl = it.loadPicPath
            if (TextUtils.isEmpty(picUrl))
                picUrl = it.picPath
            if (TextUtils.isEmpty(picUrl))
                picUrl = it.picUrl
            val imageInfo = ImageInfo()
            imageInfo.originUrl =
                picUrl
            imageInfo.thumbnailUrl =
                picUrl
            this.imageInfoList.add(imageInfo)
        }
    }


    fun setData(picArr: PicArr) {
        setData(false, picArr)
    }

    fun setData(showDel: Boolean, picArr: PicArr) {
        if (showDel) {
            findViewById<ImageView>(R.id.iv_image_del).visibility = View.VISIBLE
        } else {
            findViewById<ImageView>(R.id.iv_image_del).visibility = View.GONE
        }
        val view = findViewById<ImageView>(R.id.iv_image)
        var picUrl = picArr.picPath
        if (!TextUtils.isEmpty(picUrl) && !picUrl!!.contains("http://") && !picUrl.contains("https://")) {
            picUrl = picArr.loadPicPath
            GlideEngine.showImage(context, picUrl, R.mipmap.leading, view)
        } else {
            if (TextUtils.isEmpty(picUrl)) {
                // No picture path: fall back to the loaded path, then to the URL
                picUrl = picArr.loadPicPath
                if (TextUtils.isEmpty(picUrl)) {
                    picUrl = picArr.picUrl
                }
                GlideEngine.showImage(context, picUrl, R.mipmap.leading, view)
            } else {
                GlideEngine.showImage(context, picUrl, R.mipmap.leading, view)
            }
        }

        // setOnClickListener replaces any earlier listener, so a reused view keeps only one
        // handler. The lambda captures the picUrl chosen above.
        findViewById<ImageView>(R.id.iv_image).setOnClickListener {
            if (!moreLook) {
                XPopup.Builder(context)
                    .asImageViewer(
                        findViewById<ImageView>(R.id.iv_image),
                        picUrl,
                        ImageLoader()
                    ).show()
            } else {
                // position should index into the list given to setListLook, since it picks the
                // gallery's first page.
                ImagePreview.getInstance().setContext(context).setIndex(position)
                    .setImageInfoList(imageInfoList).start()
            }

        }
        findViewById<ImageView>(R.id.iv_image_del).setOnClickListener {
            if (delOnclickFace == null) {
                XPopup.Builder(context)
                    .asConfirm(
                        "提示",
                        "确定是否要删除",
                        "取消",
                        "确定",
                        {
                            val messageWrap =
                                MessageWrap(6, 0L, "", 1)
                            messageWrap.picArr = picArr
                            // The event is posted sticky, so a subscriber that registers after the
                            // post still receives the picture to delete.
                            EventBus.getDefault().postSticky(messageWrap)
                        },
                        null,
                        false,
                        R.layout.dialog_center_confirm_ios_new
                    )
                    .show()
            } else {
                delOnclickFace?.onClick(picArr)
            }

        }
    }

    fun setdelOnclickFace(delOnclickFace: EditImageAdapter.DelOnclickFace?) {
        this.delOnclickFace = delOnclickFace
    }

}
