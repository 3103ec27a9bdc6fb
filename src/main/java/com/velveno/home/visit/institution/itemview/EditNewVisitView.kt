/*
 * Shows one editable visit record as a collapsible card and writes every edit back to a
 * VisitViewEditModel, always passing the same TgsVisitDetail. setData fills the text fields, the
 * competitor count, the open switch and the picture grid from that record, then attaches the
 * listeners that carry each change to the view model. Pictures come from a picker dialog or, after
 * a permission request, from the camera, and are uploaded in coroutines on the main dispatcher
 * under one shared Job. Errors reach the user as Messages with what 300 sent to a main-looper
 * Handler that shows them as toasts. setData must run before the picture and permission paths,
 * because they read the lateinit activity it sets.
 */
package com.velveno.home.visit.institution.itemview

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.provider.Settings
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ScreenUtils
import com.lxj.xpopup.XPopup
import com.velveno.base.BaseApp
import com.velveno.base.selector.OnQRPotoScanCallback
import com.velveno.base.selector.QRPhotoManager
import com.velveno.base.utils.BitmapUtils
import com.velveno.base.utils.PicUtils
import com.velveno.base.widget.toast.T
import com.velveno.date.ResultSkuVData
import com.velveno.date.vo.PicArr
import com.velveno.date.vo.TgsVisitDetail
import com.velveno.home.R
import com.velveno.home.dialog.DialogSelectPngFujian
import com.velveno.home.dialog.SelectCompetitDialog
import com.velveno.home.visit.education.adapter.EditImageAdapter
import com.velveno.home.visit.institution.fragment.viewmodel.VisitViewEditModel
import com.zhihu.matisse.internal.utils.UIUtils
import java.io.File
import kotlinx.android.synthetic.main.item_add_new_visit.view.*
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch

/**
 * Card for a single visit item. init inflates the layout into this view itself, so the synthetic
 * references such as llTop and ll_content resolve to this view's own children.
 */
class EditNewVisitView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        inflate(context, R.layout.item_add_new_visit, this)

        // Toggles the content area and the arrow icon
        llTop.setOnClickListener {
            // Each tap on the header flips the content between GONE and VISIBLE and swaps the
            // arrow icon to match. Any other visibility, such as INVISIBLE, counts as shown and is
            // hidden on the next tap.
            if (ll_content.visibility == View.GONE) {
                ll_content.visibility = View.VISIBLE
                iv_icon.setBackgroundResource(R.mipmap.icon_visit_up)
            } else {
                ll_content.visibility = View.GONE
                iv_icon.setBackgroundResource(R.mipmap.icon_visit_down)
            }
        }
    }

    /**
     * CoroutineScope(job).launch()
     */
    private val job by lazy { Job() }

    override fun onDetachedFromWindow() {
        // Pending uploads end with the view. The job itself stays usable for later uploads.
        job.cancelChildren()
        super.onDetachedFromWindow()
    }

    /**
     * Assigned only in setData. The picker dialog and the camera request both read it, so using
     * either before setData throws an uninitialized-property error.
     */
    private lateinit var activity: Activity
    private val imageAdapter by lazy { EditImageAdapter() }
    /**
     * Competitors chosen so far. setData copies the record's list into it, but the dialog callback
     * replaces it with the very list the dialog returns.
     */
    private var selectSku = ArrayList<ResultSkuVData>()
    /**
     * Nullable. Every write-back goes through ?., so with null the fields still edit but nothing
     * is stored.
     */
    var visitViewModel: VisitViewEditModel? = null

    @SuppressLint("ClickableViewAccessibility", "SetTextI18n")
    fun setData(activity: Activity, data: TgsVisitDetail, visitViewModel: VisitViewEditModel?) {
        this.activity = activity
        this.visitViewModel = visitViewModel

        imageRecycler.adapter = imageAdapter
        val tgsVisitPics = data.tgsVisitPics
        // An empty or null record gets a grid holding only the PicArr.create(-1) marker entry.
        if (tgsVisitPics.isNullOrEmpty()) {
            val arrayList = ArrayList<PicArr>()
            arrayList.add(PicArr.create(-1))
            imageAdapter.refuleData(arrayList)
        } else {
            // The cast requires the record's list to be an ArrayList and changes that list in
            // place. One entry equal to a new -1 marker, by PicArr equality, is removed. A single
            // marker is then appended only while fewer than 5 entries remain: 3 pictures give 4
            // entries, and 5 pictures get no marker.
            val arr = tgsVisitPics as ArrayList
            arr.remove(PicArr.create(-1))
            if (arr.size < 5) {
                arr.add(PicArr.create(-1))
            }
            imageAdapter.refuleData(arr)
        }

        tvSkuName.text = data.vaccineName
        etPurpose.setText(data.visitObjective)
        etResult.setText(data.visitResult)
        // Only isOpen == 1 checks the switch. Any other value, 0 included, leaves it unchecked.
        switchKh.isChecked = data.isOpen == 1
        val tgsVisitCompetitors = data.tgsVisitCompetitors
        if (!tgsVisitCompetitors.isNullOrEmpty()) {
            selectSku.clear()
            selectSku.addAll(tgsVisitCompetitors)
            // The label shows how many SKUs are selected. The dark colour marks a non-empty
            // selection, and the hide colour is used for zero.
            tvCompetit.text = "疫苗SKU(${selectSku.size})"
            tvCompetit.setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.color_blackd9
                )
            )
        } else {
            tvCompetit.text = "疫苗SKU(0)"
            tvCompetit.setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.txt_color_hide
                )
            )
        }

        // Each tap builds a fresh dialog seeded with the record, the current selection and the
        // view model. The result comes back through the callback below.
        tvCompetit.setOnClickListener {
            val dialog = SelectCompetitDialog(getContext())
            dialog.setData(data)
            dialog.setSelectList(selectSku)
            dialog.setVisitViewEditModel(visitViewModel)
            dialog.setItemClickener(object : SelectCompetitDialog.setItemClickener {
                override fun onClick(list: ArrayList<ResultSkuVData>?) {
                    // A null result keeps the previous selection. Only a non-null list replaces
                    // it, and an empty list resets the label to 0.
                    if (list != null) {
                        selectSku = list
                    }
                    if (selectSku.isNotEmpty()) {
                        tvCompetit.text = "疫苗SKU(${selectSku.size})"
                        tvCompetit.setTextColor(
                            ContextCompat.getColor(
                                context,
                                R.color.color_blackd9
                            )
                        )

                    } else {
                        tvCompetit.text = "疫苗SKU(0)"
                        tvCompetit.setTextColor(
                            ContextCompat.getColor(
                                context,
                                R.color.txt_color_hide
                            )
                        )
                    }
                }
            })
            XPopup.Builder(context).hasStatusBarShadow(true).asCustom(dialog).show()
        }

        etPurpose.addTextChangedListener(object : TextWatcher {
            private var editStart = 0
            private var editEnd = 0

            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
            // The watcher only acts while the view reference is non-null. It reads the cursor
            // first so that any trimming can remove the characters just typed.
            override fun afterTextChanged(editable: Editable) {
                if (null != etPurpose) {
                    editStart = etPurpose.selectionStart
                    editEnd = etPurpose.selectionEnd
                    // The watcher is detached while it edits the Editable, so its own deletions do
                    // not call it again. It is attached again at the end.
                    etPurpose.removeTextChangedListener(this)
                    // While the text is longer than 200 characters, one character before the
                    // cursor is deleted and the cursor moves back. For example, pasting 5
                    // characters at the end of 198 leaves the cursor at 203; three deletions bring
                    // the text to 200 with the cursor at 200.
                    while (editable.toString().calculateLength() > 200) {
                        editable.delete(editStart - 1, editEnd)
                        editStart--
                        editEnd--
                    }
                    etPurpose.setSelection(editStart)
                    // The counter shows the current character count over the 200 limit. Empty text
                    // shows 0/200.
                    if (TextUtils.isEmpty(editable.toString())) {
                        tvPurpose.setText("0/200")
                    } else {
                        tvPurpose.setText("${editable.toString().length}/200")
                    }
                    // Every change, trimmed or not, is pushed to the view model with the record.
                    visitViewModel?.addPurpose(data, editable.toString())
                    etPurpose.addTextChangedListener(this)
                }
            }
        })

        // Applies the same 200-character cap, counter update and write-back as the purpose field,
        // but uses tvResult and addResult.
        etResult.addTextChangedListener(object : TextWatcher {

            private var editStart = 0
            private var editEnd = 0

            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
            override fun afterTextChanged(editable: Editable) {
                if (null != etResult) {
                    editStart = etResult.selectionStart
                    editEnd = etResult.selectionEnd
                    etResult.removeTextChangedListener(this)
                    while (editable.toString().calculateLength() > 200) {
                        editable.delete(editStart - 1, editEnd)
                        editStart--
                        editEnd--
                    }
                    etResult.setSelection(editStart)
                    if (TextUtils.isEmpty(editable.toString())) {
                        tvResult.setText("0/200")
                    } else {
                        tvResult.setText("${editable.toString().length}/200")
                    }
                    visitViewModel?.addResult(data, editable.toString())
                    etResult.addTextChangedListener(this)
                }
            }
        })

        switchKh.setOnClickListener {
            // Passes the switch's checked state as read inside the click listener.
            visitViewModel?.setOpen(data,switchKh.isChecked)
        }

        // 5 matches the limit setData uses when deciding whether to append the marker entry.
        imageAdapter.setNum(5)
        // If the camera or write-storage permission is missing, the tap only shows a confirm
        // dialog. Its confirm button runs requPer, and the return skips the picker.
        imageAdapter.setMainListener { _: PicArr, _: Int ->
            if (!PermissionUtils.isGranted(
                    Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
            ) {
                XPopup.Builder(context)
                    .asConfirm(
                        "提示",
                        "添加图片需要sd卡读取，照相机权限，请授予权限？",
                        "取消",
                        "确定",
                        { requPer(data) },
                        null,
                        false,
                        R.layout.dialog_center_confirm_ios_new
                    )
                    .show()
                return@setMainListener
            }
            UIUtils.init(5)
            XPopup.Builder(context).asCustom(
                DialogSelectPngFujian(context).apply {
                    this.setActivity(activity)
                    // Gives the dialog this view's main-looper handler, so messages it sends land
                    // in handleMessage below.
                    this.setHandlers(this@EditNewVisitView.handlers)
                    this.setCrop(true)
                    this.setAlbum(BaseApp.isAlbum)
                    this.setWatermark(true)
                    setCallback(object : DialogSelectPngFujian.ImageCallback {
                        override fun onCompleted(type: Int, result: java.util.ArrayList<String>) {
                            // Type 1 goes to the upload path that sends only the first file. Any
                            // other type checks every file for squareness.
                            if (type == 1) {
                                upLoadListImageNew(result, data)
                            } else {
                                upLoadListImage(result, data)
                            }
                        }
                    })
                    this.setCount(imageAdapter.getAddDataSize())
                }
            ).show()
        }

        imageAdapter.setdelOnclickFace(object : EditImageAdapter.DelOnclickFace {
            // Removes the picture from the grid and from the record held by the view model, in
            // that order.
            override fun onClick(picArr: PicArr) {
                imageAdapter.removeData(picArr)
                visitViewModel?.removePicture(data, picArr)
            }

        })


    }

    @SuppressLint("HandlerLeak")
    val handlers: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == 300) {
                T.showShort(msg.obj as String)
            }

        }
    }

    /**
     * Uploads just path[0] and passes the returned PicArr to the view model marked square. It then
     * sets the PicArr's loadPicPath to the picPath it came back with. An empty list sends a
     * failure toast at once, without launching anything.
     */
    fun upLoadListImageNew(path: ArrayList<String>, data: TgsVisitDetail) {
        if (path.isNotEmpty()) {
            val obtainImg = ArrayList<PicArr>()
            val upFile = File(path[0])
            // The launch is a child of job, so onDetachedFromWindow cancels it. Because job stays
            // active, later uploads can still start.
            CoroutineScope(job).launch(Dispatchers.Main) {
                try {
                    val arr = PicUtils.singleUpLoadPicture(upFile.absolutePath,10)

                    arr.isSquare = true
                    visitViewModel?.addPicture(data,arr)
                    arr.loadPicPath = arr.picPath
                    arr.isSquare = true
                    obtainImg.add(arr)
                    if (obtainImg.size == path.size) {
                        val message = Message()
                        message.what = 100
                        message.obj = obtainImg
                        handlers.sendMessage(message)
                    }

                } catch (e: Exception) {
                    val message = Message()
                    message.what = 300
                    message.obj = "上传失败"
                    handlers.sendMessage(message)

                }
            }

        } else {
            val message = Message()
            message.what = 300
            message.obj = "获取失败"
            handlers.sendMessage(message)
        }
    }

    /**
     * Handles each path on its own. Square images are uploaded; any other image, or a path that
     * does not decode to a bitmap, is stored locally without an upload.
     */
    fun upLoadListImage(path: java.util.ArrayList<String>, data: TgsVisitDetail) {
        path.forEach {
            val bitMap = ImageUtils.getBitmap(it)
            // ImageUtils.getBitmap may return null. That case takes the else branch, just like a
            // non-square bitmap.
            if (bitMap != null && BitmapUtils.isSquare(bitMap)) {
                val upFile = File(it)
                CoroutineScope(job).launch(Dispatchers.Main) {
                    try {
                        val arr = PicUtils.singleUpLoadPicture(upFile.absolutePath,10)
                        // deleteOnExit only schedules removal for when the runtime exits, so the
                        // local file stays on disk until then.
                        upFile.deleteOnExit()

                        arr.isSquare = true
                        visitViewModel?.addPicture(data,arr)
                    } catch (e: Exception) {
                        val message = Message()
                        message.what = 300
                        // The toast text is the failure prefix followed by the exception message,
                        // which may be null.
                        message.obj = "获取失败" + e.message
                        handlers.sendMessage(message)

                    }
                }
            } else {
                // Non-square pictures get a PicArr with code 0, pointed at the local file through
                // loadPicPath and marked isSquare false, and are given to the view model.
                val arr = PicArr.create(0)
                arr.loadPicPath = it
                arr.isSquare = false
                visitViewModel?.addPicture(data,arr)

            }
        }
    }

    /**
     * Asks for read storage, write storage and camera together. A grant goes straight to the
     * camera, and its photos go through upLoadListImage with the square check.
     */
    fun requPer(data: TgsVisitDetail) {
        PermissionUtils.permission(
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
        )
            .rationale { _, shouldRequest ->
                shouldRequest.again(true)
            }
            .callback(object : PermissionUtils.FullCallback {
                override fun onGranted(granted: List<String>) {
                    // Errors, cancel and leading from the camera manager are all ignored. Only a
                    // completed result triggers uploads.
                    QRPhotoManager.getInstance().with(activity)
                        .setCallback(object : OnQRPotoScanCallback<java.util.ArrayList<String>> {
                            override fun onCompleted(result: java.util.ArrayList<String>) {
                                upLoadListImage(result, data)
                            }

                            override fun onError(errorMsg: Throwable?) {
                            }

                            override fun onCancel() {

                            }

                            override fun leading() {
                            }
                        })
                        .startPhotograph()
                }

                override fun onDenied(
                    deniedForever: List<String>,
                    denied: List<String>
                ) {
                    // Permanent denial can only be undone in system settings. The dialog opens
                    // this app's details page using a package URI built from context.packageName.
                    if (deniedForever.isNotEmpty()) {
                        AlertDialog.Builder(context)
                            .setTitle("提示")
                            .setMessage("您拒绝了sd卡读取，照相机权限，功能暂时不可以用，请手动开启")
                            .setPositiveButton("去设置") { dialog, _ ->
                                dialog.dismiss()
                                val intent = Intent()
                                intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                                intent.data = Uri.fromParts(
                                    "package",
                                    context.packageName, null
                                )
                                context.startActivity(intent)
                            }
                            .setNegativeButton("取消") { _: DialogInterface?, _: Int -> }
                            .show()
                    } else {
                        // After an ordinary denial, the same confirm dialog is shown again, and
                        // its confirm button calls requPer once more. This repeats until the user
                        // grants the permissions or taps cancel.
                        XPopup.Builder(context)
                            .asConfirm(
                                "提示",
                                "添加图片需要sd卡读取，照相机权限，请授予权限？",
                                "取消",
                                "确定",
                                { requPer(data) },
                                null,
                                false,
                                R.layout.dialog_center_confirm_ios_new
                            )
                            .show()
                    }
                }
            })
            .theme { activity1: Activity? ->
                ScreenUtils.setFullScreen(
                    activity1!!
                )
            }
            .request()
    }

    /**
     * Adds one for each index, so the result always equals length; for example, "abc" gives 3.
     */
    private fun CharSequence.calculateLength(): Int {
        var cnt = 0
        for (i in indices) {
            ++cnt
        }
        return cnt
    }

}
