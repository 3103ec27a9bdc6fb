/*
 * Supplies image loading for an XPopup image viewer in two modes chosen by mBigImage: zoomable
 * PhotoView pages for ordinary images, or SubsamplingScaleImageView pages for large ones.
 * loadSnapshot fills the viewer's shared snapshot PhotoView. loadImage builds one page view per
 * position and, when the snapshot already shows the same position, uses it as a placeholder. It
 * then has Glide download the source to a cached file, reads the file's size and EXIF rotation,
 * and downsamples anything above a screen-based limit. getImageFile fetches the same cached file
 * synchronously; errImg and mBigImage are read at load time, so setting them affects only later
 * loads.
 */
package com.velveno.base.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.PointF
import android.graphics.drawable.Drawable
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.Rotate
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.davemorrissey.labs.subscaleview.ImageSource
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView
import com.lxj.xpopup.core.ImageViewerPopupView
import com.lxj.xpopup.interfaces.XPopupImageLoader
import com.lxj.xpopup.photoview.PhotoView
import com.lxj.xpopup.util.ImageDownloadTarget
import com.lxj.xpopup.util.SSIVListener
import com.lxj.xpopup.util.XPopupUtils
import java.io.File

/**
 * 图片加载器
 *
 * @property errImg 加载失败时显示的图片资源
 * @property mBigImage 是否是大图模式
 */
class ImageLoader : XPopupImageLoader {

    /**
     * Drawable resource shown when a download fails; it stays 0 until one of the ImageLoader
     * methods sets it.
     */
    private var errImg: Int = 0

    /**
     * True builds SubsamplingScaleImageView pages and makes loadSnapshot download and decode the
     * file itself; false builds PhotoView pages and uses a plain Glide load for the snapshot.
     */
    private var mBigImage: Boolean = false

    /**
     * A member function, so it runs only when called on an existing instance; it sets just the
     * error image and leaves mBigImage as it was.
     */
    fun ImageLoader(errImgRes: Int) {
        errImg = errImgRes
    }

    /**
     * Sets both the mode and the error image, which later loadSnapshot and loadImage calls read.
     */
    fun ImageLoader(bigImage: Boolean, errImgRes: Int) {
        errImg = errImgRes
        mBigImage = bigImage
    }

    override fun loadSnapshot(uri: Any, snapshot: PhotoView, srcView: ImageView?) {
        if (mBigImage) { //如果加载大图模式，执行先论证，后替换的思路
            // The source thumbnail is shown first so the snapshot is not blank while the download
            // runs.
            if (srcView != null && srcView.drawable != null) { //如果相关View存在，那么先将缓冲图扔上去
                try {
                    val state = srcView.drawable.constantState
                    // newDrawable gives a separate instance that shares the constant state, so one
                    // Drawable is not attached to two views; any exception, including a null
                    // constantState, is ignored and leaves the snapshot unchanged.
                    snapshot.setImageDrawable(state!!.newDrawable())
                } catch (e: Exception) {
                }

            }
            // downloadOnly resolves the uri to a cached File rather than a decoded image, so the
            // size and EXIF rotation can be read before decoding.
            Glide.with(snapshot)
                .downloadOnly()
                .load(uri)
                .into(object : ImageDownloadTarget() {
                    override fun onResourceReady(resource: File, transition: Transition<in File>) {
                        super.onResourceReady(resource, transition)
                        //获得旋转的角度
                        val degree = XPopupUtils.getRotateDegree(resource.absolutePath)
                        //原图可能很大，所以需要按屏幕尺寸进行缩放
                        val appWidth = XPopupUtils.getAppWidth(snapshot.context)
                        // The limit here is one screen, while loadImage allows twice the screen
                        // size.
                        val appHeight = XPopupUtils.getScreenHeight(snapshot.context)
                        //只是拿到图片大小
                        val imageSize = XPopupUtils.getImageSize(resource)
                        val srcWidth = imageSize[0]
                        val srcHeight = imageSize[1]
                        // Example: on a 1080×2340 screen, a 4000×3000 photo exceeds the width and
                        // is sampled down before rotation, while an 800×600 image takes the else
                        // branch.
                        if (srcWidth > appWidth || srcHeight > appHeight) {//原图超出屏幕尺寸了，那么必须对原图进行采样并缩放
                            val bitmap =
                                XPopupUtils.getBitmap(resource, appWidth, appHeight)
                            snapshot.setImageBitmap(
                                XPopupUtils.rotate(
                                    bitmap, degree,
                                    imageSize[0] / 2f, imageSize[1] / 2f
                                )
                            )
                        } else {//不用缩放
                            // Glide decodes the local file at exactly its own pixel size; no
                            // rotation is applied on this path.
                            Glide.with(snapshot)
                                .load(resource)
                                .apply(RequestOptions().override(imageSize[0], imageSize[1]))
                                .into(snapshot)
                        }
                    }
                })
        } else {
            // SIZE_ORIGINAL stops Glide from downsampling the image to the snapshot's bounds.
            Glide.with(snapshot)
                .load(uri)
                .override(Target.SIZE_ORIGINAL)
                .into(snapshot)
        }
    }

    /**
     * 加载图片
     *
     * @param position 这个position是真实的位置
     * @param url 任意类型，根据Glide加载方法传入参数决定
     * @param popupView 图片预览弹窗
     * @param snapshot 快照视图
     * @param progressBar 加载进度条
     */
    override fun loadImage(
        position: Int,
        url: Any,
        popupView: ImageViewerPopupView,
        snapshot: PhotoView,
        progressBar: ProgressBar
    ): View {

        // Every later branch and cast depends on which type of page view this holds.
        val view: View
        // Shown now; it is hidden on failure and on PhotoView success, and for large images it is
        // handed to SSIVListener.
        progressBar.visibility = View.VISIBLE
        if (mBigImage) { //加载大图
            //初始化SSIV
            view = buildBigImageView(popupView, progressBar, position)
        } else { //加载普通图
            //初始化photoView
            view = buildPhotoView(popupView, snapshot, position)
        }
        // Captured here for the screen-size lookups inside the download callback.
        val context = view.context

        //快照已有图片且位置一致时，先用快照占位
        if (snapshot.drawable != null && (snapshot.tag as Int) == position) {
            // The placeholder is used only when the snapshot already has a drawable and its tag
            // equals this position; a PhotoView gets a copied drawable, a
            // SubsamplingScaleImageView a bitmap rendered from the snapshot.
            if (view is PhotoView) {
                try {
                    val state = snapshot.drawable.constantState
                    // Same copy as in loadSnapshot; any failure leaves the page without a
                    // placeholder.
                    view.setImageDrawable(state!!.newDrawable())
                } catch (e: Exception) {
                }

            } else {
                (view as SubsamplingScaleImageView).setImage(ImageSource.bitmap(XPopupUtils.view2Bitmap(snapshot)))
            }
        }
        // Glide.with(view) ties the download to the lifecycle of the screen hosting the page view.
        Glide.with(view)
            .downloadOnly()
            .load(url)
            .into(object : ImageDownloadTarget() {
                override fun onLoadFailed(errorDrawable: Drawable?) {
                    super.onLoadFailed(errorDrawable)
                    progressBar.visibility = View.GONE
                    if (view is PhotoView) {
                        view.setImageResource(errImg)
                        // Zoom is turned off so the error image cannot be zoomed; the success path
                        // turns it back on.
                        view.setZoomable(false)
                    } else { //加载失败显示错误结果图
                        (view as SubsamplingScaleImageView).setImage(ImageSource.resource(errImg))
                    }
                }

                override fun onResourceReady(resource: File, transition: Transition<in File>) {
                    super.onResourceReady(resource, transition)
                    //获得屏幕宽度
                    val w = XPopupUtils.getAppWidth(context) * 2
                    //获得屏幕高度
                    val h = XPopupUtils.getScreenHeight(context) * 2
                    //获得文件真实大小
                    val imageSize = XPopupUtils.getImageSize(resource)
                    var bitmap: Bitmap
                    // Read once for both PhotoView branches; the large-image view applies rotation
                    // itself through ORIENTATION_USE_EXIF.
                    val degree = XPopupUtils.getRotateDegree(resource.absolutePath)
                    if (view is PhotoView) {
                        progressBar.visibility = View.GONE
                        view.setZoomable(true)
                        // Example: a 6000×4000 photo exceeds w=2160 and is sampled to fit
                        // 2160×4680 before rotation, while a 2000×1500 image goes to Glide
                        // unchanged.
                        if (imageSize[0] > w || imageSize[1] > h) {//原图超出屏幕尺寸了，那么必须对原图进行采样并缩放
                            bitmap = XPopupUtils.getBitmap(resource, w, h)
                            view.setImageBitmap(
                                XPopupUtils.rotate(
                                    bitmap, degree,
                                    imageSize[0] / 2f, imageSize[1] / 2f
                                )
                            )
                        } else {//不用缩放
                            // Smaller files are decoded by Glide at exact size, with the EXIF
                            // rotation applied as a transform and errImg shown if decoding fails.
                            Glide.with(view)
                                .load(resource)
                                .transform(Rotate(degree))
                                .apply(RequestOptions().error(errImg).override(imageSize[0], imageSize[1]))
                                .into(view)
                        }
                    } else {
                        val ssiv = view as SubsamplingScaleImageView
                        //判断该拉长图还是缩略图
                        if (1f * imageSize[1] / imageSize[0]
                            > 1f * XPopupUtils.getScreenHeight(context) / XPopupUtils.getAppWidth(
                                context
                            )
                        ) {
                            // Taller-than-screen images start at the top: a 1000×5000 image has
                            // ratio 5, above 2340/1080 ≈ 2.17, so SCALE_TYPE_START is used; others
                            // are centered inside.
                            ssiv.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_START)
                        } else {
                            ssiv.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CENTER_INSIDE)
                        }
                        // Allows up to 10× zoom, with a double tap going to 3×.
                        ssiv.setMaxScale(10f)
                        ssiv.setDoubleTapZoomScale(3f)
                        // The listener receives the progress bar and errImg, since this branch
                        // does not hide the bar itself.
                        ssiv.setOnImageEventListener(SSIVListener(ssiv, progressBar, errImg, false))

                        //加载宽高采样后的缩放图
                        bitmap =
                            XPopupUtils.getBitmap(resource, XPopupUtils.getAppWidth(context), XPopupUtils.getScreenHeight(context))
                        // The full file is given as a uri with its dimensions so the view can tile
                        // it, with a bitmap sampled to one screen as the preview;
                        // SubsamplingScaleImageView requires the main image's dimensions whenever
                        // a preview is supplied.
                        ssiv.setImage(
                            ImageSource
                                .uri(Uri.fromFile(resource))
                                .dimensions(imageSize[0], imageSize[1]),
                            ImageSource.cachedBitmap(bitmap)
                        )
                        ssiv.setScaleAndCenter(0f, PointF(0f, 0f))
                    }

                }
            })

        // Returned right away, before the download completes; the callbacks fill the view later.
        return view
    }

    private fun buildBigImageView(
        popupView: ImageViewerPopupView,
        progressBar: ProgressBar,
        realPosition: Int
    ): SubsamplingScaleImageView {
        val ssiv = SubsamplingScaleImageView(popupView.context)
        //使用图片EXIF中的方向信息
        ssiv.setOrientation(SubsamplingScaleImageView.ORIENTATION_USE_EXIF)

        ssiv.setOnStateChangedListener(object :
            SubsamplingScaleImageView.DefaultOnStateChangedListener() {
            override fun onCenterChanged(newCenter: PointF, origin: Int) {
                super.onCenterChanged(newCenter, origin)
            }
        })
        // A tap anywhere on the page dismisses the whole popup.
        ssiv.setOnClickListener { popupView.dismiss() }
        // A long-press handler is installed only when the popup has a listener, and it passes
        // realPosition so the listener knows which image was pressed.
        if (popupView.longPressListener != null) {
            ssiv.setOnLongClickListener {
                popupView.longPressListener.onLongPressed(
                    popupView,
                    realPosition
                )
                // Returning false leaves the long press unconsumed.
                false
            }
        }
        return ssiv
    }

    private fun buildPhotoView(
        popupView: ImageViewerPopupView,
        snapshotView: PhotoView,
        realPosition: Int
    ): PhotoView {
        val photoView = PhotoView(popupView.context)
        // Zoom stays disabled until loadImage's success path enables it.
        photoView.setZoomable(false) //默认不可缩放
        //矩阵变化时同步到快照视图
        photoView.setOnMatrixChangeListener { rect ->
            if (snapshotView != null) {
                // On every matrix change, the page's supplementary matrix is copied into the
                // snapshot, so the snapshot's zoom and pan stay in step with this page.
                val m = Matrix()
                photoView.getSuppMatrix(m)
                snapshotView.setSuppMatrix(m)
            }
        }
        photoView.setOnClickListener { popupView.dismiss() }
        if (popupView.longPressListener != null) {
            photoView.setOnLongClickListener {
                popupView.longPressListener.onLongPressed(
                    popupView,
                    realPosition
                )
                false
            }
        }
        return photoView
    }

    override fun getImageFile(context: Context, uri: Any): File? {
        try {
            // submit().get() blocks the calling thread until the download completes, so this must
            // run off the main thread.
            return Glide.with(context)
                .downloadOnly()
                .load(uri)
                .submit()
                .get()
        } catch (e: Exception) {
            // Any failure, including interruption, is logged, and null is returned.
            e.printStackTrace()
        }

        return null
    }

    fun ImageLoader() {}
}
