/*
 * Feedback screen that shows a heading, a four-column grid of images the user can add, and a
 * submit button that shows a toast and closes the screen. Tapping a grid cell checks camera and
 * storage permission; when granted, QRPhotoManager collects photos and its onCompleted passes
 * their paths to upLoadListImage, which uploads on a background coroutine and appends the returned
 * PicArr items to the adapter on the main thread. Without permission, a confirm dialog leads to
 * requPer, which requests the permissions and, once granted, opens the same picker. EventBus
 * messages of type 6 remove an image from the grid. The activity registers on EventBus in
 * onResume, and onDestroy unregisters it and cancels pending uploads.
 */
package com.velveno.activity.me

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ScreenUtils
import com.lxj.xpopup.XPopup
import com.velveno.R
import com.velveno.adapter.EditImageAdapter
import com.velveno.base.activity.BaseActivity
import com.velveno.base.bean.MessageWrap
import com.velveno.base.selector.OnQRPotoScanCallback
import com.velveno.base.selector.QRPhotoManager
import com.velveno.base.utils.PicUtils
import com.velveno.date.vo.PicArr
import com.velveno.presenter.impl.FackBackPresenterImpl
import com.velveno.view.FackBackView

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FackBackActivity : BaseActivity(), FackBackView {
    /**
     * 逻辑处理_
     */
    val presenter by lazy {
        FackBackPresenterImpl(this)
    }
    /**
     * FackBackView callback: hides the loading indicator and closes the screen.
     */
    override fun fackBackResult() {
        hideLeading()
        finish()
    }

    /**
     * Also reached from a failed upload in upLoadListImage, so it ends the loading state started
     * there.
     */
    override fun error(message: String) {
        hideLeading()
        toast(message)
    }

    private val imageAdapter by lazy { EditImageAdapter() }
    /**
     * SupervisorJob keeps one failed upload from cancelling other launches in this scope;
     * onDestroy cancels the whole scope.
     */
    private val uploadScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * Both are filled from the launch intent extras in initView and are null when the extra is
     * absent.
     */
    private var titleStr: String? = ""
    private var resultStr: String? = ""
    override fun getLayoutId(): Int = R.layout.activity_face_back

    override fun initData(data: String) {

    }

    override fun initView(savedInstanceState: Bundle?) {
        titleStr = intent.getStringExtra("title")
        resultStr = intent.getStringExtra("result")
        // A null or empty title falls back to the built-in heading.
        tv_title?.text = if (TextUtils.isEmpty(titleStr)) {
            "意见反馈"
        } else {
            titleStr
        }
        findViewById<TextView>(R.id.tv_tj).setOnClickListener {
            // With no result extra a default thank-you toast is shown, otherwise the passed text;
            // in both cases the screen then finishes.
            if (TextUtils.isEmpty(resultStr)) {
                toast("感谢您支持")
            } else {
                resultStr?.let { toast(it) }
            }
            finish()
        }
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = GridLayoutManager(this, 4)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = imageAdapter

        //封装一个假数据
        val mm = arrayListOf<PicArr>()
        // The adapter starts with one entry from PicArr.create(-1), so the grid has a cell to tap
        // before any image exists.
        mm.add(PicArr.create(-1))
        imageAdapter.refreshData(mm)

        // Only CAMERA and WRITE_EXTERNAL_STORAGE are checked here, while requPer also asks for
        // READ_EXTERNAL_STORAGE.
        imageAdapter.setMainListener { view, position ->
            if (PermissionUtils.isGranted(
                    Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
            ) {
                QRPhotoManager.getInstance().with(this).setCallback(object :
                    OnQRPotoScanCallback<ArrayList<String>> {
                    override fun onCompleted(result: ArrayList<String>) {
                        upLoadListImage(applicationContext, result)
                    }

                    override fun onCancel() {
                    }

                    override fun leading() {

                    }

                    override fun onError(errorMsg: Throwable) {

                    }

                }).startPhotograph(imageAdapter.getAddDataSize())
            } else {
                // Confirming the dialog runs requPer; cancelling leaves the grid unchanged.
                XPopup.Builder(this).asConfirm(
                    "提示",
                    "添加图片需要sd卡读取，照相机权限，请授予权限？", "取消", "确定",
                    { requPer() }, null, false, R.layout.dialog_center_confirm_ios_new
                ).show()
            }
        }


    }

    /**
     * Delivered on the main thread; only type 6 with a non-null picArr removes an item, and every
     * other message is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGetMessage(message: MessageWrap) {
        if (message.type == 6) {
            if (message.picArr != null) {
                imageAdapter.removeData(message.picArr!!)
            }
        }
    }

    /**
     * Unregistering stops further EventBus deliveries to a destroyed screen, and cancelling
     * uploadScope stops any upload still running.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().removeStickyEvent(this)
        EventBus.getDefault().unregister(this)
        uploadScope.cancel()
    }

    /**
     * onResume runs on every return to the screen, so the isRegistered check keeps EventBus from
     * being asked to register this subscriber twice, which it rejects.
     */
    override fun onResume() {
        super.onResume()
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards the picker or camera result to QRPhotoManager, which is how onCompleted is
        // eventually reached.
        QRPhotoManager.getInstance().with(this).onActivityResult(requestCode, resultCode, data)
    }


    /**
     * Runs on the main thread; appends the uploaded items to the grid after ending the loading
     * state.
     */
    fun upLoadImageSuccess(data: ArrayList<PicArr>) {
        hideLeading()
        imageAdapter.getData()
        imageAdapter.addData(data)
    }

    //上传图片
    fun upLoadListImage(context: Context, path: ArrayList<String>) {
        // The loading indicator is hidden again by either upLoadImageSuccess or error.
        showLeading()
        // The upload runs on an IO coroutine, and the adapter is only updated on the main
        // thread after every path has been uploaded.
        uploadScope.launch {
            try {
                val list = PicUtils.multipleUpLoadPicture(path, 10)
                println(list)
                runOnUiThread {
                    // The activity may be destroyed before this block runs, so the adapter is only
                    // touched while it is still alive.
                    if (!isDestroyed) upLoadImageSuccess(list)
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                runOnUiThread {
                    // Any other exception is shown as a toast, with a default message when the
                    // exception has none.
                    if (!isDestroyed) this@FackBackActivity.error(e.message ?: "上传失败")
                }
            }
        }
    }


    /**
     * Requests the three permissions full screen; the rationale hook always asks again instead of
     * stopping.
     */
    fun requPer() {
        PermissionUtils.permission(
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
        ).rationale { _, shouldRequest -> shouldRequest.again(true) }
            .callback(object : PermissionUtils.FullCallback {
                override fun onGranted(granted: List<String>) {
                    //操作事件
                    QRPhotoManager.getInstance().with(this@FackBackActivity)
                        .setCallback(object : OnQRPotoScanCallback<ArrayList<String>> {
                            // Unlike the grid tap, the picker is started here without passing the
                            // adapter's getAddDataSize value.
                            override fun onCompleted(result: ArrayList<String>) {
                                upLoadListImage(applicationContext, result)
                            }

                            override fun onCancel() {
                            }

                            override fun leading() {
                            }

                            override fun onError(errorMsg: Throwable) {
                            }

                        }).startPhotograph()
                }

                override fun onDenied(
                    deniedForever: List<String>,
                    denied: List<String>
                ) {
                    // Permanently denied permissions cannot be requested again, so the dialog
                    // sends the user to this app's details page in system settings; an ordinary
                    // denial shows the confirm dialog again, whose confirm button calls requPer
                    // once more.
                    if (deniedForever.isNotEmpty()) {
                        //用户拒绝了获取去设置
                        AlertDialog.Builder(this@FackBackActivity)
                            .setTitle("提示")
                            .setMessage("您拒绝了sd卡读取，照相机权限，功能暂时不可以用，请手动开启")
                            .setPositiveButton("去设置") { dialog, _ ->
                                dialog.dismiss()
                                val intent = Intent()
                                intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
                                intent.data = Uri.fromParts("package", packageName, null)
                                startActivity(intent)
                            }
                            .setNegativeButton("取消") { dialog, _ ->
                            }
                            .show()
                    } else {
                        XPopup.Builder(this@FackBackActivity).asConfirm(
                            "提示",
                            "添加图片需要sd卡读取，照相机权限，请授予权限？", "取消", "确定",
                            { requPer() }, null, false, R.layout.dialog_center_confirm_ios_new
                        ).show()
                    }
                }
            }).theme { activity ->
                ScreenUtils.setFullScreen(activity)
            }.request()
    }

    companion object {
        /**
         * Supplies the title and result extras that initView reads for the heading and the submit
         * toast.
         */
        fun startActivity(appCompatActivity: Activity, title: String, result: String) {
            val intent = Intent(appCompatActivity, FackBackActivity::class.java)
            intent.putExtra("title", title)
            intent.putExtra("result", result)
            appCompatActivity.startActivity(intent)
        }
    }

}
