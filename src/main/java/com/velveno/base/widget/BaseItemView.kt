/*
 * One image tile in a picture list. It inflates the shared item layout, loads the image through
 * GlideEngine with a placeholder, and can show a delete icon. A tap calls listener when one is set
 * and otherwise opens ImagePreview at position over imageInfoList, so setListData and position
 * should be set first. Delete calls delOnclickFace when one is set and otherwise asks for
 * confirmation, then posts a sticky EventBus MessageWrap that carries the PicArr.
 */
package com.velveno.base.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import cc.shinichi.library.ImagePreview
import cc.shinichi.library.bean.ImageInfo
import com.lxj.xpopup.XPopup
import com.velveno.base.R
import com.velveno.base.adapter.BaseImageAdapter
import com.velveno.base.bean.MessageWrap
import com.velveno.date.vo.PicArr
import com.zhihu.matisse.engine.impl.GlideEngine
import org.greenrobot.eventbus.EventBus

class BaseItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    var delOnclickFace: BaseImageAdapter.DelOnclickFace? = null
    /**
     * When non-null, it replaces the full-screen preview on tap and is always called with 1 as its
     * second argument.
     */
    var listener: ((PicArr, Position: Int) -> Unit)? = null
    /**
     * Start index for ImagePreview; it should match this tile's place in imageInfoList.
     */
    var position = 0

    /**
     * Preview entries, cleared and rebuilt by each setListData call.
     */
    val imageInfoList:MutableList<ImageInfo> = ArrayList()
    init {
        View.inflate(context, R.layout.item_imageview, this)
    }

    /**
     * Loads a plain path or URL string and toggles the delete icon with isDel; unlike the PicArr
     * overload, it attaches no click handlers.
     */
    fun setData(isDel: Boolean, data:String) {
        if (isDel) {
            findViewById<ImageView>(R.id.iv_image_del).visibility = View.VISIBLE
        } else {
            findViewById<ImageView>(R.id.iv_image_del).visibility = View.GONE
        }
        GlideEngine.showImage(context,data,R.mipmap.icon_aefi_no_data, findViewById<ImageView>(R.id.iv_image))
    }

    fun setListData(list: java.util.ArrayList<PicArr>) {
       imageInfoList.clear()
        // loadPicPath is preferred, and picPath is used only when loadPicPath is null or empty;
        // the same value fills both the origin and thumbnail URLs.
        for (picArr in list){
            var loxPath = picArr.loadPicPath
            if(TextUtils.isEmpty(loxPath)){
                loxPath=picArr.picPath

            }
            var info=ImageInfo();
            info.setOriginUrl(loxPath)
            info.setThumbnailUrl(loxPath)
            imageInfoList.add(info)
        }
    }

    /**
     * Same as the PicArr overload with the delete icon hidden.
     */
    fun setData(picArr: PicArr ) {
        setData(false,picArr);
    }

    fun setData(isDel: Boolean, picArr: PicArr ) {
        if (isDel) {
            findViewById<ImageView>(R.id.iv_image_del).visibility = View.VISIBLE
        } else {
            findViewById<ImageView>(R.id.iv_image_del).visibility = View.GONE
        }
        val imageView = findViewById<ImageView>(R.id.iv_image)

       if(!TextUtils.isEmpty(picArr.picPath) && (picArr.picPath!!.contains("http://") || picArr.picPath!!.contains("https://"))){
            GlideEngine.showImage(context,picArr.picPath,R.mipmap.icon_aefi_no_data, imageView)
        }else{
           if(TextUtils.isEmpty(picArr.picPath)){
               GlideEngine.showImage(context,picArr.loadPicPath,R.mipmap.icon_aefi_no_data, imageView)
           }else{
               if(!TextUtils.isEmpty(picArr.picPath) && picArr.picPath!!.contains("http://") || picArr.picPath!!.contains("https://")){
                   GlideEngine.showImage(context,picArr.picPath,R.mipmap.icon_aefi_no_data, imageView)
               }else{
                   GlideEngine.showImage(context,picArr.loadPicPath,R.mipmap.icon_aefi_no_data, imageView)
               }
            }
        }
        imageView.setOnClickListener {
            if(listener !=null){
                listener?.let { it(picArr,1) }
            }else{
                ImagePreview.getInstance()
                        .setContext(context)
                        .setIndex(position)
                        .setImageInfoList(imageInfoList)
                        .start()
            }
        }
        findViewById<ImageView>(R.id.iv_image_del).setOnClickListener {
            if (delOnclickFace == null) {
                XPopup.Builder(context)
                        .asConfirm("提示", "确定是否要删除", "取消", "确定",
                                {
                                    // postSticky keeps this message for EventBus subscribers that
                                    // register later, as well as for current ones.
                                    val message = MessageWrap(6, 0, "", 1)
                                    message.picArr = picArr
                                    EventBus.getDefault().postSticky(message)
                                }, null, false, R.layout.dialog_center_confirm_ios_new)
                        .show()
            } else {
                delOnclickFace?.onClick(picArr)
            }
        }
    }

    fun setdelOnclickFace(delOnclickFace: BaseImageAdapter.DelOnclickFace?) {
        this.delOnclickFace = delOnclickFace
    }


}
