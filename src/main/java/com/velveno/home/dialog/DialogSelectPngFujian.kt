/*
 * Shows a bottom sheet where the user takes a visit photo with the camera or picks images from the
 * album, then hands the resulting path list to an ImageCallback. The setter functions fill fields
 * that onCreate and the click handlers read, so they should be called before the popup is created.
 * onCreate starts a location lookup whose address is later passed to QRPhotoManager together with
 * the watermark and crop flags. Each QRPhotoManager callback drives one shared loading popup
 * through showLeading and hideLeading. A completed result goes out through upLoadListImage, tagged
 * 1 for camera or 2 for album.
 */
package com.velveno.home.dialog

import android.Manifest
import android.app.Activity
import android.content.Context
import android.os.Handler
import android.widget.TextView
import com.blankj.utilcode.util.PermissionUtils
import com.drake.net.utils.scopeNetLife
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BottomPopupView
import com.lxj.xpopup.impl.LoadingPopupView
import com.velveno.base.selector.OnQRPotoScanCallback
import com.velveno.base.selector.QRPhotoManager
import com.velveno.base.utils.LocationUtilKT
import com.velveno.home.R

class DialogSelectPngFujian(context: Context): BottomPopupView(context) {
    override fun getImplLayoutId(): Int {
        return R.layout.dialog_select_fujian
    }

    /**
     * Upper limit for album picks; onCreate turns null into 1, and the album handler's count!!
     * relies on that.
     */
    var count: Int? = null//最大的图片数量
    /**
     * JvmName keeps this function from clashing on the JVM with the setter Kotlin generates for
     * the count property; the other setters below use the same pattern.
     */
    @JvmName("countValue") fun setCount(value: Int?) { count = value }
    var activity: Activity? = null
    @JvmName("activityValue") fun setActivity(value: Activity?) { activity = value }
    /**
     * Created on the first showLeading call and reused after that.
     */
    var loadingPopup: LoadingPopupView? = null// 加载提示框
    var isWatermark = false
    @JvmName("isWatermarkValue") fun setWatermark(value: Boolean) { isWatermark = value }
    var isCrop = false//是否裁剪
    @JvmName("isCropValue") fun setCrop(value: Boolean) { isCrop = value }
    var isAlbum = true//是否显示相册
    @JvmName("isAlbumValue") fun setAlbum(value: Boolean) { isAlbum = value }
    /**
     * Filled in asynchronously by the location lookup in onCreate; the handlers read it when a
     * button is tapped, so a tap before the lookup finishes passes whatever value it holds at that
     * moment.
     */
    var address = ""//地址
    var handlers: Handler? = null//消息循环
    @JvmName("handlersValue") fun setHandlers(value: Handler?) { handlers = value }
    override fun onCreate() {
        super.onCreate()
        //获取定位
        scopeNetLife {
            val location = LocationUtilKT.getLocaltion()
            address = location.address
        }
        if (count == null) {
            //默认为1
            count = 1
        }

        findViewById<TextView>(R.id.tvTitle).text = "选择拜访图片"
        findViewById<TextView>(R.id.tvPhotograph).visibility = VISIBLE//拍照

        //相册
        if (isAlbum) {
            findViewById<TextView>(R.id.tvAlbum).visibility = VISIBLE
        } else {
            findViewById<TextView>(R.id.tvAlbum).visibility = GONE
        }
        //相册视频
        findViewById<TextView>(R.id.tvAlbumVideo).visibility = GONE

        findViewById<TextView>(R.id.tvFile).visibility = GONE

        findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            dismiss()
        }

        findViewById<TextView>(R.id.tvPhotograph).setOnClickListener {
            dismiss()
            // Without camera permission, the permission is requested first and the camera starts
            // only from onPermissionGranted; with permission, the same manager setup runs straight
            // away.
            if (!PermissionUtils.isGranted(Manifest.permission.CAMERA)) {
                // 100 is the request code passed along with the single camera permission.
                com.velveno.base.utils.PermissionUtils.requestPermissions(
                    context,
                    100,
                    arrayOf(Manifest.permission.CAMERA),
                    object : com.velveno.base.utils.PermissionUtils.OnPermissionListener {
                        override fun onPermissionGranted() {
                            val photoManager =
                                QRPhotoManager.getInstance().with(activity).setWatermark(isWatermark)
                                    .setCrop(isCrop).setAddress(address).setCallback(object :
                                        OnQRPotoScanCallback<ArrayList<String>> {
                                        override fun onCompleted(result: ArrayList<String>) {
                                            hideLeading()
                                            // Type 1 marks camera results for the ImageCallback.
                                            upLoadListImage(1, result)
                                        }

                                        override fun onError(errorMsg: Throwable?) {
                                            hideLeading()
                                        }

                                        override fun leading() {
                                            showLeading()
                                        }

                                        override fun onCancel() {
                                            hideLeading()
                                        }
                                    })
                            photoManager.startPhotoCamera()
                        }

                        override fun onPermissionDenied(deniedPermissions: Array<String>) {
                            // On denial only a confirm dialog is shown and its confirm action is
                            // empty, so the user has to tap the photo button again.
                            XPopup.Builder(context).asConfirm("提示", "确定申请失败，请重试！！", "取消",
                                "确定", {

                                }, null, false, R.layout.dialog_center_confirm_ios_new).show()
                        }
                    })
            } else {
                val photoManager =
                    QRPhotoManager.getInstance().with(activity).setWatermark(isWatermark)
                        .setCrop(isCrop).setAddress(address).setCallback(object :
                            OnQRPotoScanCallback<ArrayList<String>> {
                            override fun onCompleted(result: ArrayList<String>) {
                                hideLeading()
                                upLoadListImage(1, result)
                            }

                            override fun onError(errorMsg: Throwable?) {
                                hideLeading()
                            }

                            override fun leading() {
                                showLeading()
                            }

                            override fun onCancel() {
                                hideLeading()
                            }
                        })
                photoManager.startPhotoCamera()
            }
        }
        //相册
        findViewById<TextView>(R.id.tvAlbum).setOnClickListener {
            dismiss()
            val photoManager =
                QRPhotoManager.getInstance().with(activity).setWatermark(isWatermark)
                    .setCrop(isCrop).setAddress(address).setCallback(object :
                        OnQRPotoScanCallback<ArrayList<String>> {
                        override fun onCompleted(result: ArrayList<String>) {
                            hideLeading()
                            // Type 2 marks album results.
                            upLoadListImage(2, result)
                        }
                        override fun onError(errorMsg: Throwable?) {
                            hideLeading()
                        }
                        override fun leading() {
                            showLeading()
                        }
                        override fun onCancel() {
                            hideLeading()
                        }
                    })
            // count is non-null here because onCreate replaced null with 1.
            photoManager.startPhotograph(count!!)
        }
    }

    /**
     * Passes the type and paths on to callback; when no callback is set, the result is dropped.
     */
    private fun upLoadListImage(type: Int, result: ArrayList<String>){
        if (callback != null) {
            callback?.onCompleted(type, result)
        }
    }

    /**
     * Builds the loading popup on first use with activity as its context, then shows that same
     * instance on each call.
     */
    fun showLeading() {
        if (loadingPopup == null)
            loadingPopup = XPopup.Builder(activity).asLoading("")
        if (loadingPopup != null)
            loadingPopup?.show()
    }

    /**
     * Dismisses the loading popup 500 ms later rather than at once; if it was never created,
     * nothing happens.
     */
    fun hideLeading() {
        if (loadingPopup != null) {
            loadingPopup!!.postDelayed({ loadingPopup?.dismiss() }, 500)
        }
    }

    /**
     * Receives the final list of image paths together with the source type.
     */
    var callback: ImageCallback? = null
    @JvmName("callbackValue") fun setCallback(value: ImageCallback?) { callback = value }
    interface ImageCallback {
        fun onCompleted(type: Int, result: ArrayList<String>)
    }

}
