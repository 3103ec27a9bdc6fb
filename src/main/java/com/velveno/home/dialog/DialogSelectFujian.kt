/*
 * Shows a bottom popup for picking an attachment from the camera, the image album, the video album
 * or the file system, and shows only the entries that the comma-separated extension list in type
 * allows. The camera and album entries check permissions, close this popup and start
 * QRPhotoManager with the watermark, crop and address settings. Its results go to upLoadListImage
 * or upLoadListVideo, which upload through PicUtils and then report twice: a Message with what 100
 * and the FileListVo list, or what 300 and a text, goes to handlers, and callback also receives
 * the list on success. The file entry hands type, activity, handlers and callback to a new
 * SelectFileDialog. A SweetAlertDialog serves as the loading indicator while picking and
 * uploading.
 */
package com.velveno.home.dialog

import android.Manifest
import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.PermissionUtils
import com.drake.net.utils.scopeNetLife
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BottomPopupView
import com.velveno.base.selector.OnQRPotoScanCallback
import com.velveno.base.selector.QRPhotoManager
import com.velveno.base.utils.LocationUtilKT
import com.velveno.base.utils.NetUtils
import com.velveno.base.utils.OSSCallback
import com.velveno.base.utils.PicUtils
import com.velveno.base.utils.SpUtils
import com.velveno.base.widget.dialog.SweetAlertDialog
import com.velveno.date.vo.FileListVo
import com.velveno.date.vo.PicArr
import com.velveno.home.R
import com.velveno.home.callback.FileCallback
import com.velveno.home.callback.TypeFile
import kotlinx.coroutines.Job
import java.io.File

/**
 * 选择附件的底部弹窗
 */
class DialogSelectFujian(context: Context) : BottomPopupView(context) {

    /**
     * Starts empty and is filled by the location lookup in onCreate, which runs in a coroutine; a
     * tap before the lookup returns passes an empty address to QRPhotoManager.setAddress.
     */
    var address: String
    /**
     * Passed to QRPhotoManager.setWatermark in every photo and video flow; init sets it to true.
     */
    var isWatermark: Boolean
    @JvmName("isWatermarkValue") fun setWatermark(value: Boolean) { isWatermark = value }
    /**
     * Stays null until onCreate replaces null with 1; the album and video flows read it with !!
     * and pass it to startPhotograph and startVideo.
     */
    var count: Int? = null
    @JvmName("countValue") fun setCount(value: Int?) { count = value }
    var isCrop: Boolean
    @JvmName("isCropValue") fun setCrop(value: Boolean) { isCrop = value }
    /**
     * Host for QRPhotoManager.with, the permission confirmation popups and the permission
     * requests; it is read only when an entry is tapped, so it can be set any time before that.
     */
    var activity: Activity? = null
    @JvmName("activityValue") fun setActivity(value: Activity?) { activity = value }
    /**
     * Receives the uploaded list together with TypeFile.FILE after a successful image or video
     * upload, and is forwarded to SelectFileDialog for the file entry.
     */
    var callback: FileCallback? = null
    @JvmName("callbackValue") fun setCallback(value: FileCallback?) { callback = value }
    /**
     * Receives a Message with what 100 and an ArrayList of FileListVo on success, or what 300 and
     * a String on failure; every send uses a safe call, so a null handler drops the message.
     */
    var handlers: Handler? = null
    @JvmName("handlersValue") fun setHandlers(value: Handler?) { handlers = value }
    /**
     * Comma-separated list of extensions, such as "jpg,pdf", read once in onCreate to decide which
     * entries are visible; it is also forwarded to SelectFileDialog.
     */
    var type: String?
    @JvmName("typeValue") fun setType(value: String?) { type = value }
    /**
     * Loading dialog, created on the first showLeading call unless the caller supplies one through
     * setSweetAlertDialog.
     */
    private var sweetAlertDialog: SweetAlertDialog? = null
    /**
     * Layout inflated by BottomPopupView; it must contain tvPhotograph, tvAlbum, tvFile,
     * tvAlbumVideo and tv_cancel, because onCreate looks them up by id.
     */
    override fun getImplLayoutId(): Int {
        return R.layout.dialog_select_fujian
    }

    /**
     * Assigns the properties that are declared without initializers; type starts as an empty
     * string, which onCreate treats like null.
     */
    init {
        address = ""
        isWatermark = true
        isCrop = false
        type = ""
    }

    /**
     * All four entries are hidden first, and the type check then makes only the matching ones
     * visible. type and count must be set before the popup is created, because they are read here.
     */
    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.tvPhotograph).visibility = View.GONE
        findViewById<TextView>(R.id.tvAlbum).visibility = View.GONE
        findViewById<TextView>(R.id.tvFile).visibility = View.GONE
        findViewById<TextView>(R.id.tvAlbumVideo).visibility = View.GONE
        // The lookup runs asynchronously, so onCreate continues and wires the click listeners
        // without waiting for the address.
        scopeNetLife {
            val location = LocationUtilKT.getLocaltion()
            address = location.address
        }
        // Defaults the selection count to 1 so that the count!! calls in the album and video flows
        // cannot fail on a null value.
        if(count==null){
            count = 1
        }
        // With no type (null or empty) the photograph, album and file entries are shown, but the
        // video entry is not, because it needs an explicit video extension.
        if(TextUtils.isEmpty(type)){
            findViewById<TextView>(R.id.tvPhotograph).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvAlbum).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvFile).visibility = View.VISIBLE
        }else{
            val list: ArrayList<String>
            // "jpg,mp4" splits into ["jpg", "mp4"], which shows photograph, album and video.
            // Matching is exact and case-sensitive, so "JPG" or " jpg" (with a leading space)
            // matches nothing.
            if(type!!.contains(",")){
                list = type!!.split(",") as ArrayList<String>
            }else{
                // A single value without a comma becomes a one-element list, e.g. "pdf" gives
                // ["pdf"], which shows only the file entry.
                list = arrayListOf(type!!)
            }
            // Any one image extension turns on both the camera and the album entries.
            if(list.contains("png") || list.contains("jpg") || list.contains("jpeg")){
                findViewById<TextView>(R.id.tvPhotograph).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvAlbum).visibility = View.VISIBLE
            }
            // Any office-document or pdf extension turns on the file entry, which opens
            // SelectFileDialog.
            if(list.contains("doc") || list.contains("docx") || list.contains("xls") || list.contains("xlsx") || list.contains("ppt") || list.contains("pptx") || list.contains("pdf")){
                findViewById<TextView>(R.id.tvFile).visibility = View.VISIBLE
            }
            // Any listed video extension turns on the video album entry.
            if(list.contains("avi") || list.contains("mov") || list.contains("rmvb") || list.contains("rm") || list.contains("flv") || list.contains("mp4") || list.contains("3gp")){
                findViewById<TextView>(R.id.tvAlbumVideo).visibility = View.VISIBLE
            }
        }

        // Closes the popup without picking anything; no Message is sent and callback is not
        // called.
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            this.dismiss()
        }
        // Only the CAMERA permission is checked here. When it is granted, the popup is dismissed
        // before the camera starts. In the callback, leading shows the loading dialog, error and
        // cancel hide it, and completed uploads the returned image paths.
        findViewById<TextView>(R.id.tvPhotograph).setOnClickListener {
            if(PermissionUtils.isGranted(Manifest.permission.CAMERA)){
                dismiss()
                QRPhotoManager.getInstance()
                    .with(activity)
                    .setWatermark(isWatermark)
                    .setCrop(isCrop)
                    .setAddress(address)
                    .setCallback(object : OnQRPotoScanCallback<ArrayList<String>> {
                        override fun onCompleted(result: ArrayList<String>) {
                            // context here is the popup's own context, which is passed on for the
                            // network check.
                            upLoadListImage(context, result)
                        }

                        override fun onError(errorMsg: Throwable?) {
                            hideLeading()
                        }

                        override fun onCancel() {
                            hideLeading()
                        }

                        override fun leading() {
                            showLeading()
                        }
                    }).startPhotoCamera()
            }else{
                // Without camera permission a confirmation popup explains the need first; only its
                // confirm button issues the request (request code 100), and a grant then runs the
                // same camera flow as the branch above.
                XPopup.Builder(activity)
                    .asConfirm(
                        "提示",
                        "打开照相机需要相机权限，请授予权限？",
                        "关闭",
                        "确定",
                        {
                            com.velveno.base.utils.PermissionUtils.requestPermissions(
                                activity,
                                100,
                                arrayOf(Manifest.permission.CAMERA),
                                object : com.velveno.base.utils.PermissionUtils.OnPermissionListener {
                                    override fun onPermissionGranted() {
                                        dismiss()
                                        QRPhotoManager.getInstance()
                                            .with(activity)
                                            .setWatermark(isWatermark)
                                            .setCrop(isCrop)
                                            .setAddress(address)
                                            .setCallback(object : OnQRPotoScanCallback<ArrayList<String>> {
                                                override fun onCompleted(result: ArrayList<String>) {
                                                    upLoadListImage(context, result)
                                                }

                                                override fun onError(errorMsg: Throwable?) {
                                                    hideLeading()
                                                }

                                                override fun onCancel() {
                                                    hideLeading()
                                                }

                                                override fun leading() {
                                                    showLeading()
                                                }
                                            }).startPhotoCamera()
                                    }

                                    // A denial only shows an informational confirmation whose
                                    // confirm action is empty; the user has to tap the entry again
                                    // to retry.
                                    override fun onPermissionDenied(deniedPermissions: Array<String?>?) {
                                        XPopup.Builder(context)
                                            .asConfirm(
                                                "提示", "确定申请失败，请重试！！", "取消", "确定", {
                                                },
                                                null, false, R.layout.dialog_center_confirm_ios_new
                                            ).show()
                                    }
                                })
                        }, null, false, R.layout.dialog_center_confirm_ios_new
                    ).show()
            }
        }
        // The album entry requires read storage, write storage and CAMERA together; a missing one
        // of the three routes through the confirmation and request flow.
        findViewById<TextView>(R.id.tvAlbum).setOnClickListener {
            // isGranted with several permissions is false unless all of them are granted, so the
            // prompt appears while any one is missing.
            if(!PermissionUtils.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.CAMERA)){
                XPopup.Builder(activity)
                    .asConfirm(
                        "提示",
                        "选择图库需要sd卡读取权限，请授予权限？",
                        "关闭",
                        "确定",
                        {
                            com.velveno.base.utils.PermissionUtils.requestPermissions(
                                activity,
                                100,
                                arrayOf(
                                    Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    Manifest.permission.CAMERA
                                ),
                                object : com.velveno.base.utils.PermissionUtils.OnPermissionListener {
                                    override fun onPermissionGranted() {
                                        dismiss()
                                        QRPhotoManager.getInstance()
                                            .with(activity)
                                            .setWatermark(isWatermark)
                                            .setCrop(isCrop)
                                            .setAddress(address)
                                            .setCallback(object : OnQRPotoScanCallback<ArrayList<String>> {
                                                override fun onCompleted(result: ArrayList<String>) {
                                                    upLoadListImage(context, result)
                                                }

                                                override fun onError(errorMsg: Throwable?) {
                                                    hideLeading()
                                                }

                                                override fun onCancel() {
                                                    hideLeading()
                                                }

                                                override fun leading() {
                                                    showLeading()
                                                }
                                            }).startPhotograph(count!!)
                                    }

                                    override fun onPermissionDenied(deniedPermissions: Array<String?>?) {
                                        XPopup.Builder(context)
                                            .asConfirm(
                                                "提示",
                                                "确定申请失败，请重试！！",
                                                "取消",
                                                "确定",
                                                {},
                                                null,
                                                false,
                                                R.layout.dialog_center_confirm_ios_new
                                            )
                                            .show()
                                    }
                                })
                        },
                        null,
                        false,
                        R.layout.dialog_center_confirm_ios_new
                    )
                    .show()
            }else{
                // All permissions are already granted, so the popup closes and the album opens
                // straight away with the same callback wiring as the request branch.
                dismiss()
                QRPhotoManager.getInstance()
                    .with(activity)
                    .setWatermark(isWatermark)
                    .setCrop(isCrop)
                    .setAddress(address)
                    .setCallback(object : OnQRPotoScanCallback<ArrayList<String>> {
                        override fun onCompleted(result: ArrayList<String>) {
                            upLoadListImage(context, result)
                        }

                        override fun onError(errorMsg: Throwable?) {
                            hideLeading()
                        }

                        override fun onCancel() {
                            hideLeading()
                        }

                        override fun leading() {
                            showLeading()
                        }
                    }).startPhotograph(count!!)
            }
        }
        // The video entry asks for the same three permissions as the image album but starts
        // startVideo and uploads through upLoadListVideo.
        findViewById<TextView>(R.id.tvAlbumVideo).setOnClickListener {
            if(!PermissionUtils.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.CAMERA)){
                XPopup.Builder(activity)
                    .asConfirm(
                        "提示",
                        "选择视频需要sd卡读取权限，请授予权限？",
                        "关闭",
                        "确定",
                        {
                            com.velveno.base.utils.PermissionUtils.requestPermissions(
                                activity,
                                100,
                                arrayOf(
                                    Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    Manifest.permission.CAMERA
                                ),
                                object : com.velveno.base.utils.PermissionUtils.OnPermissionListener {
                                    override fun onPermissionGranted() {
                                        dismiss()
                                        QRPhotoManager.getInstance()
                                            .with(activity)
                                            .setWatermark(isWatermark)
                                            .setCrop(isCrop)
                                            .setAddress(address)
                                            .setCallback(object : OnQRPotoScanCallback<ArrayList<String>> {
                                                override fun onCompleted(result: ArrayList<String>) {
                                                    // Only the first returned path is uploaded; any
                                                    // further paths in result are ignored.
                                                    upLoadListVideo(result[0])
                                                }

                                                override fun onError(errorMsg: Throwable?) {
                                                    hideLeading()
                                                }

                                                override fun onCancel() {
                                                    hideLeading()
                                                }

                                                override fun leading() {
                                                    showLeading()
                                                }
                                            }).startVideo(count!!)
                                    }

                                    override fun onPermissionDenied(deniedPermissions: Array<String?>?) {
                                        XPopup.Builder(context)
                                            .asConfirm(
                                                "提示", "确定申请失败，请重试！！", "取消", "确定", {
                                                },
                                                null, false, R.layout.dialog_center_confirm_ios_new
                                            ).show()
                                    }
                                })
                        },
                        null,
                        false,
                        R.layout.dialog_center_confirm_ios_new
                    )
                    .show()
            }else{
                dismiss()
                QRPhotoManager.getInstance()
                    .with(activity)
                    .setWatermark(isWatermark)
                    .setCrop(isCrop)
                    .setAddress(address)
                    .setCallback(object : OnQRPotoScanCallback<ArrayList<String>> {
                        override fun onCompleted(result: ArrayList<String>) {
                            // Same handling as the request branch: only result[0] is uploaded.
                            upLoadListVideo(result[0])
                        }

                        override fun onError(errorMsg: Throwable?) {
                            hideLeading()
                        }

                        override fun onCancel() {
                            hideLeading()
                        }

                        override fun leading() {
                            showLeading()
                        }
                    }).startVideo(count!!)
            }

        }

        // The file entry needs only read and write storage. The actual file picking is delegated
        // to SelectFileDialog, which receives type, activity, handlers and callback, so its
        // results reach the same listeners as this popup's uploads.
        findViewById<TextView>(R.id.tvFile).setOnClickListener {
            if(!PermissionUtils.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE)){
                XPopup.Builder(activity)
                    .asConfirm(
                        "提示",
                        "选择文件需要sd卡读取权限，请授予权限？",
                        "关闭",
                        "确定",
                        {
                            com.velveno.base.utils.PermissionUtils.requestPermissions(
                                activity,
                                100,
                                arrayOf(
                                    Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                                ),
                                object : com.velveno.base.utils.PermissionUtils.OnPermissionListener {
                                    override fun onPermissionGranted() {
                                        dismiss()
                                        // A new SelectFileDialog is built for each grant and shown
                                        // through XPopup after this popup is dismissed.
                                        val selectFileDialog = SelectFileDialog(context)
                                        selectFileDialog.setType(type)
                                        selectFileDialog.setActivity(activity)
                                        selectFileDialog.setHandlers(handlers)
                                        selectFileDialog.setCallback(callback)
                                        XPopup.Builder(context).asCustom(selectFileDialog)
                                            .show()
                                    }

                                    override fun onPermissionDenied(deniedPermissions: Array<String?>?) {
                                        XPopup.Builder(context)
                                            .asConfirm(
                                                "提示", "确定申请失败，请重试！！", "取消", "确定", {
                                                },
                                                null, false, R.layout.dialog_center_confirm_ios_new
                                            ).show()
                                    }
                                })
                        },
                        null,
                        false,
                        R.layout.dialog_center_confirm_ios_new
                    )
                    .show()
            }else{
                // Permissions are already present, so the handoff to SelectFileDialog happens
                // immediately, with the same settings as the request branch.
                dismiss()
                val selectFileDialog = SelectFileDialog(context)
                selectFileDialog.setType(type)
                selectFileDialog.setActivity(activity)
                selectFileDialog.setHandlers(handlers)
                selectFileDialog.setCallback(callback)
                XPopup.Builder(context).asCustom(selectFileDialog)
                    .show()
            }

        }
    }

    /**
     * 上传视频
     */
    fun upLoadListVideo(path: String) {
        // With no network the upload is not attempted: what 300 with a network-error text is sent
        // and the popup is closed.
        if (!NetUtils.isNetWorkConnected(context)) {
            val message = Message()
            message.what = 300
            message.obj = "网络异常"
            handlers?.sendMessage(message)
            dismiss()
            return
        }
        // The popup is closed before the loading dialog is shown, because the loading indicator is
        // a separate SweetAlertDialog that outlives the popup.
        dismiss()
        showLeading()
        val list: ArrayList<FileListVo> = ArrayList<FileListVo>()
        // The size check and the upload run inside a scopeNetLife coroutine, and exceptions thrown
        // there reach the catch block below.
        scopeNetLife {
            val file = File(path)
            // length()/1024 gives whole kilobytes, and the limit is 1024*500 = 512000 KB. A 600 MB
            // file is 614400 KB and is rejected with what 300; a file whose length reads 0 passes
            // this check.
            if (file.length()/1024 > 1024 * 500) {
                hideLeading()
                val message = Message()
                message.what = 300
                message.obj = "文件上传过大，请重新选择"
                handlers?.sendMessage(message)
                return@scopeNetLife
            }
            // The upload reports through OSSCallback rather than a return value, so success is
            // handled inside onSuccess and not after this call.
            PicUtils.asyncSingleUpLoadVideo(path,33,object :OSSCallback{
                // Builds a one-element list from the returned PicArr, sends it to handlers as what
                // 100, then passes the same list to callback with TypeFile.FILE and hides the
                // loading dialog.
                override fun onSuccess(picArr: PicArr) {
                    list.add(
                        FileListVo(
                            null, null, picArr.picId, null, picArr.picPath, picArr.loadPicPath,
                            picArr.type
                        )
                    )
                    val message = Message()
                    message.what = 100
                    message.obj = list
                    handlers?.sendMessage(message)
                    callback?.onCompleted(list, TypeFile.FILE)
                    hideLeading()
                }

                // Progress updates are ignored; the loading dialog simply stays up until
                // onSuccess.
                override fun onProgress(progress: String) {
                }
            })
        }.catch {
            // Failures are reported as what 300, with a text that appends the exception message,
            // and the loading dialog is hidden.
            val message = Message()
            message.what = 300
            message.obj = "上传失败，异常" + it.message
            handlers?.sendMessage(message)
            hideLeading()
        }
    }


    /**
     * 上传图片
     */
    fun upLoadListImage(context: Context, path: ArrayList<String>) {
        //判断网络连接
        if (!NetUtils.isNetWorkConnected(context)) {
            // The loading dialog may already be showing from QRPhotoManager's leading callback, so
            // it is hidden here as well as the popup being dismissed.
            val message = Message()
            message.what = 300
            message.obj = "网络异常"
            handlers?.sendMessage(message)
            hideLeading()
            dismiss()
            return
        }
        val list: ArrayList<FileListVo> = ArrayList<FileListVo>()
        // multipleUpLoadPicture returns its results directly inside the coroutine. Each result
        // becomes one FileListVo in the order returned, and only the picId, picPath, loadPicPath
        // and type fields are filled.
        scopeNetLife{
            val arrs = PicUtils.multipleUpLoadPicture(path,33)
            for (arr in arrs) {
                list.add(
                    FileListVo(
                        null,
                        null,
                        arr.picId,
                        null,
                        arr.picPath,
                        arr.loadPicPath,
                        arr.type
                    )
                )
            }
            // Order on success: the list goes to handlers as what 100, the loading dialog and the
            // popup close, and then callback receives the same list instance with TypeFile.FILE,
            // even for images.
            val message = Message()
            message.what = 100
            //发送数据
            message.obj = list
            handlers?.sendMessage(message)
            hideLeading()
            dismiss()
            callback?.onCompleted(list, TypeFile.FILE)
        }.catch {
            // The failure text is it.message+"", so an exception with a null message is reported
            // as the string "null"; the loading dialog and the popup are closed as on success.
            val message = Message()
            message.what = 300
            //发送数据
            message.obj = it.message+""
            handlers?.sendMessage(message)
            hideLeading()
            dismiss()
        }

    }
    /**
     * Exposes the loading dialog that showLeading created or that the caller set.
     */
    fun getSweetAlertDialog(): SweetAlertDialog? {
        return sweetAlertDialog
    }

    /**
     * Lets a caller supply its own loading dialog, which showLeading then reuses instead of
     * creating one.
     */
    fun setSweetAlertDialog(sweetAlertDialog: SweetAlertDialog?) {
        this.sweetAlertDialog = sweetAlertDialog
    }

    /**
     * Reads and writes go through the SpUtils delegate under the key "token", with "" as the
     * default.
     */
    var variable: String by SpUtils("token", "")


    /**
     * Creates the dialog once with the popup's context and reuses it, so repeated leading
     * callbacks show the same instance.
     */
    fun showLeading() {
        if (sweetAlertDialog == null) {
            sweetAlertDialog = SweetAlertDialog(context)
        }
        sweetAlertDialog?.show()
    }

    /**
     * Does nothing when no dialog exists or it is already hidden, so it can be called from error,
     * cancel and finish paths in any order.
     */
    fun hideLeading() {
        if (sweetAlertDialog?.isShowing == true) {
            sweetAlertDialog?.dismiss()
        }
    }

    /**
     * The Job is created lazily, only on the first access to job.
     */
    private val job by lazy { Job() }
}
