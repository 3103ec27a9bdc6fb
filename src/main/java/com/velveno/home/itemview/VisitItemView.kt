/*
 * Shows one visit photo with a delete button and tap-to-preview. setListData fills the gallery
 * that the preview opens, position picks the entry it starts at, and setData binds one photo and
 * wires both buttons. Deleting goes to delOnclickFace when one is set, otherwise to a sticky
 * EventBus message; setListLook hides the delete button for read-only viewing.
 */
package com.velveno.home.itemview

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import cc.shinichi.library.ImagePreview
import cc.shinichi.library.bean.ImageInfo
import com.lxj.xpopup.XPopup
import com.velveno.base.bean.MessageWrap
import com.velveno.date.vo.PicArr
import com.velveno.home.R
import com.velveno.home.visit.education.adapter.EditImageAdapter
import com.zhihu.matisse.engine.impl.GlideEngine
import org.greenrobot.eventbus.EventBus

class VisitItemView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {


    init {
        inflate(context, R.layout.item_visit_imageview, this)
    }

    private val imageInfos: MutableList<ImageInfo> = mutableListOf()
    /**
     * Returns the backing list itself, so the preview opened on tap sees the latest setListData
     * contents.
     */
    val imageInfoList: List<ImageInfo>
        get() = imageInfos
    /**
     * Only stored; setListLook changes the delete button's visibility.
     */
    var moreLook = false
    var position: Int = 0
    /**
     * Kotlin calls to setPosition land here; the JVM name is changed so it does not clash with the
     * property's generated setter.
     */
    @JvmName("positionValue") fun setPosition(value: Int) { position = value }
    var delOnclickFace: EditImageAdapter.DelOnclickFace? = null
    @JvmName("delOnclickFaceValue") fun setDelOnclickFace(value: EditImageAdapter.DelOnclickFace?) { delOnclickFace = value }
    /**
     * Same effect as assigning delOnclickFace; the listener is read when delete is tapped, so it
     * may be set before or after setData.
     */
    fun setdelOnclickFace(delOnclickFace: EditImageAdapter.DelOnclickFace?) {
        this.delOnclickFace = delOnclickFace
    }

    /**
     * Each photo uses loadPicPath, falling back to picPath; photos with neither are skipped, so an
     * index here can differ from the photo's index in the input list.
     */
    fun setListData(list: ArrayList<PicArr>) {
        imageInfos.clear()
        for (picArr in list) {
            var filePath = picArr.loadPicPath
            if (TextUtils.isEmpty(filePath)) {
                filePath = picArr.picPath
            }

            if (!TextUtils.isEmpty(filePath)) {
                val imageInfo = ImageInfo()
                imageInfo.originUrl = filePath
                imageInfo.thumbnailUrl = filePath
                imageInfos.add(imageInfo)
            }
        }
    }

    //自行赋值监听器
    fun setData(
            picArr: PicArr
    ) {
        findViewById<ImageView>(R.id.iv_image_del).visibility = View.VISIBLE
        val ivImage = findViewById<ImageView>(R.id.iv_image)
        val tvPicStatue = findViewById<TextView>(R.id.tv_pic_statue)

        // Unlike setListData, picPath is preferred here; the status label shows only when the
        // photo has no picPath and isSquare is false.
        var filePath = picArr.picPath
        if (TextUtils.isEmpty(filePath)) {
            filePath = picArr.loadPicPath
            if (picArr.isSquare) {
                tvPicStatue.visibility = View.GONE
            } else {
                tvPicStatue.visibility = View.VISIBLE
            }

        } else {
            tvPicStatue.visibility = View.GONE
        }
        GlideEngine.showImage(context, filePath,R.mipmap.leading, ivImage)
        ivImage.setOnClickListener {
            // Opens the full-screen gallery at position, with downloading turned off.
            ImagePreview.getInstance().setContext(context).setIndex(position)
                    .setShowDownButton(false)
                    .setImageInfoList(imageInfoList)
                    .start()
        }
        findViewById<ImageView>(R.id.iv_image_del).setOnClickListener {
            if (delOnclickFace == null) {
                // A visible status label means the photo is removed at once; otherwise the user
                // must confirm in a dialog first.
                if (tvPicStatue.visibility == VISIBLE) {
                    // The sticky message carries the PicArr, so a subscriber can remove it even if
                    // it registers after posting.
                    val mMessageWrap = MessageWrap(
                            6, 0, "", 1
                    )
                    mMessageWrap.picArr = picArr
                    EventBus.getDefault().postSticky(mMessageWrap)
                } else {
                    XPopup.Builder(context).asConfirm(
                            "提示",
                            "确定是否要删除",
                            "取消",
                            "确定",
                            {

                                val mMessageWrap = MessageWrap(
                                        6, 0, "", 1
                                )
                                mMessageWrap.picArr = picArr
                                EventBus.getDefault().postSticky(mMessageWrap)

                            },
                            null,
                            false, R.layout.dialog_center_confirm_ios_new
                    ).show()
                }

            } else {
                // Same split as above, but the photo is handed to delOnclickFace instead of
                // posted.
                if (tvPicStatue.visibility == VISIBLE) {
                    if (delOnclickFace != null) {
                        delOnclickFace?.onClick(picArr)
                    }
                } else {
                    XPopup.Builder(context).asConfirm(
                            "提示",
                            "确定是否要删除",
                            "取消",
                            "确定",
                            {
                                if (delOnclickFace != null) {
                                    delOnclickFace?.onClick(picArr)
                                }

                            },
                            null,
                            false, R.layout.dialog_center_confirm_ios_new
                    ).show()
                }
            }


        }
    }

    /**
     * setData makes the delete button visible again, so this must run after it to hide the button.
     */
    fun setListLook(moreLook: Boolean) {
        this.moreLook = moreLook
        if (moreLook) {
            // INVISIBLE rather than GONE keeps the button's space, so the cell layout does not
            // shift.
            findViewById<ImageView>(R.id.iv_image_del).visibility = View.INVISIBLE
        } else {
            findViewById<ImageView>(R.id.iv_image_del).visibility = View.VISIBLE
        }
    }
}
