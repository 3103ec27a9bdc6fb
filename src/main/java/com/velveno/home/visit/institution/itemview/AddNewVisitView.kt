/*
 * A collapsible Android card that edits one visit record (`TgsVisitDetail`): purpose and result
 * text, an open switch, chosen vaccine SKUs and up to five photos. `setData` binds the record and
 * wires every listener, and each edit is pushed straight into the shared `VisitViewModel`. Photo
 * picking goes through a permission check, then `DialogSelectPngFujian`, then one of the two
 * upload methods. Those methods run coroutines on the main dispatcher under the shared `job` and
 * report back through `handlers` with what=100 (a list of `PicArr`) or what=300 (an error text).
 * The handler adds the pictures to `imageAdapter` and hides the loading popup.
 */
package com.velveno.home.visit.institution.itemview

import android.Manifest
import android.app.Activity
import android.content.Context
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
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ScreenUtils
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.impl.LoadingPopupView
import com.velveno.base.BaseApp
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
import com.velveno.home.visit.institution.fragment.viewmodel.VisitViewModel
import com.zhihu.matisse.internal.utils.UIUtils

import java.io.File

import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

@Deprecated("暂时不用了")
class AddNewVisitView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context,attrs,defStyleAttr){

    /**
     * Set only in `setData`; `requPer`'s grant path returns early while it is null, and
     * `showLeading` builds its popup from it, so `setData` must run before any photo action.
     */
    private var activity : Activity? = null

    /**
     * Created on the first `showLeading` call and reused afterwards, so repeated uploads share one
     * popup.
     */
    var loadingPopup: LoadingPopupView? = null

    var visitViewModel: VisitViewModel? = null

    private val imageAdapter: EditImageAdapter by lazy { EditImageAdapter() }

    /**
     * The SKUs picked in `SelectCompetitDialog`; it is handed back to the dialog on each opening,
     * so earlier picks stay selected, and it is replaced by the dialog's result.
     */
    var selectSku: ArrayList<ResultSkuVData> = arrayListOf()

    /**
     * Every upload coroutine is launched in a scope built on this one `Job`, so cancelling it
     * would cancel all uploads started from this view.
     */
    private val job: CompletableJob by lazy { Job() }

    init {
        inflate(context, R.layout.item_add_new_visit,this)
        // Tapping the header toggles the body: `GONE` becomes visible with the up arrow, and any
        // other state (including `INVISIBLE`) becomes `GONE` with the down arrow.
        findViewById<LinearLayout>(R.id.llTop).setOnClickListener{
            if (findViewById<LinearLayout>(R.id.ll_content).visibility == View.GONE){
                findViewById<LinearLayout>(R.id.ll_content).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.iv_icon).setBackgroundResource(R.mipmap.icon_visit_up)
            }else{
                findViewById<LinearLayout>(R.id.ll_content).visibility = View.GONE
                findViewById<ImageView>(R.id.iv_icon).setBackgroundResource(R.mipmap.icon_visit_down)
            }
        }
    }

    fun setData(activity: Activity,data: TgsVisitDetail,visitViewModel: VisitViewModel?){
        this.activity = activity
        this.visitViewModel = visitViewModel
        findViewById<RecyclerView>(R.id.imageRecycler).apply {
            adapter = imageAdapter
        }
        // Builds the photo grid. The tile made by `PicArr.create(-1)` serves as the add-picture
        // slot, and it is kept as the last item only while fewer than five pictures exist.
        val tgsVisitPics = data.tgsVisitPics
        if(tgsVisitPics != null && tgsVisitPics.isNotEmpty()){
            // The cast does not copy, so the `remove` and `add` below change `data.tgsVisitPics`
            // itself.
            val list = tgsVisitPics as ArrayList<PicArr>
            // Only the first item equal to the add tile is removed. Example: three pictures plus
            // the tile leave three, then the tile is appended again (3 < 5); five real pictures
            // get no tile.
            list.remove(PicArr.create(-1))
            if (list.size < 5){
                list.add(PicArr.create(-1))
            }
            imageAdapter.refuleData(list)
        }else{
            val list = arrayListOf<PicArr>()
            list.add(PicArr.create(-1))
            imageAdapter.refuleData(list)
        }
        findViewById<TextView>(R.id.tvSkuName).text = data.vaccineName
        findViewById<EditText>(R.id.etPurpose).setText(data.visitObjective)
        findViewById<EditText>(R.id.etResult).setText(data.visitResult)
        // Only the value 1 turns the switch on; any other `isOpen` value leaves it off.
        findViewById<Switch>(R.id.switchKh).isChecked = data.isOpen == 1
        // The counter label always starts at zero in the hidden colour; only the dialog callback
        // below updates it from `selectSku`.
        findViewById<TextView>(R.id.tvCompetit).text = "疫苗SKU(0)"
        findViewById<TextView>(R.id.tvCompetit).setTextColor(ContextCompat.getColor(context, R.color.txt_color_hide))
        findViewById<TextView>(R.id.tvCompetit).setOnClickListener{
            val completDialog = SelectCompetitDialog(context).apply {
                setData(data)
                setSelectList(selectSku)
                setVisitViewModel(visitViewModel)
                setItemClickener(object : SelectCompetitDialog.setItemClickener{
                    override fun onClick(list: ArrayList<ResultSkuVData>?) {
                        // A null result from the dialog keeps the previous selection, and the
                        // label is then redrawn from whatever `selectSku` holds.
                        list?.let{
                            selectSku = list
                        }
                        val view = this@AddNewVisitView
                        if (selectSku.isEmpty()){
                            view.findViewById<TextView>(R.id.tvCompetit).text = "疫苗SKU(0)"
                            view.findViewById<TextView>(R.id.tvCompetit).setTextColor(ContextCompat.getColor(view.context, R.color.txt_color_hide))
                        }else{
                            view.findViewById<TextView>(R.id.tvCompetit).text = "疫苗SKU(${selectSku.size})"
                            view.findViewById<TextView>(R.id.tvCompetit).setTextColor(ContextCompat.getColor(view.context, R.color.color_blackd9))
                        }
                    }
                })
            }
            XPopup.Builder(context)
                .asCustom(completDialog).show()
        }
        // Caps the purpose text at 200 characters and mirrors every change into the view model.
        findViewById<EditText>(R.id.etPurpose).addTextChangedListener(object : TextWatcher {
            private var editStart = 0
            private var editEnd = 0
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                findViewById<EditText>(R.id.etPurpose)?.let {
                    // The cursor is captured before trimming so that characters are cut from just
                    // before it, which is where a typed or pasted run ends.
                    editStart = findViewById<EditText>(R.id.etPurpose)!!.selectionStart
                    editEnd = findViewById<EditText>(R.id.etPurpose)!!.selectionEnd
                    // The watcher detaches itself while it deletes from `s`; otherwise each
                    // `delete` would call `afterTextChanged` again from inside itself.
                    findViewById<EditText>(R.id.etPurpose)?.removeTextChangedListener(this)
                    // Deletes one character before the cursor per pass. Example: pasting 5
                    // characters at the end of a 198-character text gives 203 with the cursor at
                    // 203; three passes remove positions 202, 201 and 200, leaving 200 characters
                    // with the cursor at 200.
                    while (calculateLength(s.toString()) > 200) {
                        s!!.delete(editStart - 1, editEnd)
                        editStart--
                        editEnd--
                    }
                    findViewById<EditText>(R.id.etPurpose)?.setSelection(editStart)
                    if (TextUtils.isEmpty(s.toString())){
                        findViewById<TextView>(R.id.tvPurpose).text = "0/200"
                    }else{
                        // The counter shows the trimmed length, so it never reads above 200/200.
                        findViewById<TextView>(R.id.tvPurpose).text = "${s.toString().length}/200"
                    }
                    // The trimmed text, not the raw input, is what reaches the view model; the
                    // watcher then reattaches for the next edit.
                    visitViewModel?.addPurpose(data,s.toString())
                    findViewById<EditText>(R.id.etPurpose)?.addTextChangedListener(this)
                }
            }
        })
        // Same 200-character cap, cursor trim, counter and view-model push as the purpose watcher,
        // applied to the result field and `addResult`.
        findViewById<EditText>(R.id.etResult).addTextChangedListener(object : TextWatcher {
            private var editStart = 0
            private var editEnd = 0
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                findViewById<EditText>(R.id.etResult)?.let {
                    editStart = findViewById<EditText>(R.id.etResult)!!.selectionStart
                    editEnd = findViewById<EditText>(R.id.etResult)!!.selectionEnd
                    findViewById<EditText>(R.id.etResult)?.removeTextChangedListener(this)
                    while (calculateLength(s.toString()) > 200) {
                        s!!.delete(editStart - 1, editEnd)
                        editStart--
                        editEnd--
                    }
                    findViewById<EditText>(R.id.etResult)?.setSelection(editStart)
                    if (TextUtils.isEmpty(s.toString())){
                        findViewById<TextView>(R.id.tvResult).text = "0/200"
                    }else{
                        findViewById<TextView>(R.id.tvResult).text = "${s.toString().length}/200"
                    }
                    visitViewModel?.addResult(data,s.toString())
                    findViewById<EditText>(R.id.etResult)?.addTextChangedListener(this)
                }
            }
        })
        // A click listener rather than a checked-change listener, so setting `isChecked` in code
        // during binding does not reach the view model. The state read here is the one after the
        // user's toggle.
        findViewById<Switch>(R.id.switchKh).setOnClickListener {
            visitViewModel?.setOpen(data,findViewById<Switch>(R.id.switchKh).isChecked)
        }
        // Five matches the tile limit above and the `UIUtils.init(5)` calls before the picker
        // opens.
        imageAdapter.setNum(5)
        // The check here covers camera and write storage, while `requPer` also asks for read
        // storage. If either checked permission is missing, the user is asked first, and only a
        // confirm leads to `requPer`.
        imageAdapter.setMainListener{ _, _ ->
            if (!PermissionUtils.isGranted(Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE)){
                XPopup.Builder(context).asConfirm("提示", "添加图片需要sd卡读取，照相机权限，请授予权限？","取消", "确定", {
                    requPer(data)
                }, null, false,R.layout.dialog_center_confirm_ios_new).show()
            } else{
                UIUtils.init(5)
                val dialogSelect = DialogSelectPngFujian(activity).apply {
                    setActivity(activity)
                    setHandlers(this@AddNewVisitView.handlers)
                    setCrop(true)
                    setAlbum(BaseApp.isAlbum())
                    setWatermark(true)
                    setCallback(object : DialogSelectPngFujian.ImageCallback {
                        override fun onCompleted(type: Int, result: java.util.ArrayList<String>) {
                            val view = this@AddNewVisitView
                            // The loader is shown before the upload starts and stays up until
                            // `handlers` receives a message of either kind.
                            view.showLeading()
                            // Type 1 goes to `upLoadListImageNew`, which handles only the first
                            // path; any other type goes to `upLoadListImage`, which checks every
                            // path for squareness.
                            if (type == 1){
                                view.upLoadListImageNew(view.context,result,data)
                            }else{
                                view.upLoadListImage(view.context,result,data)
                            }
                        }
                    })
                    // The picker receives the count reported by the adapter at the moment it
                    // opens, not a value stored when the grid was bound.
                    setCount(imageAdapter.getAddDataSize())
                }
                XPopup.Builder(context).asCustom(dialogSelect).show()
            }
        }
        imageAdapter.setdelOnclickFace(object : EditImageAdapter.DelOnclickFace{
            override fun onClick(picArr: PicArr) {
                // The picture is removed from the grid and from the view model together, so the
                // displayed list and the saved record stay in step.
                imageAdapter.removeData(picArr)
                visitViewModel?.removePicture(data,picArr)
            }
        })
    }

    /**
     * Uploads the first picked path and sends the result through `handlers`; an empty list goes
     * straight to the error message, which also hides the loader.
     */
    fun upLoadListImageNew(context: Context,path: java.util.ArrayList<String>,data: TgsVisitDetail) {
        val list = arrayListOf<PicArr>()
        if (path.isEmpty()) {
            val message = Message()
            message.what = 300
            message.obj = "获取失败"
            handlers.sendMessage(message)
            return
        }
        val file = File(path[0])
        // The coroutine runs on the main dispatcher, so the adapter and view model are touched
        // from the main thread, and the upload call suspends inside it.
        CoroutineScope(job).launch(Dispatchers.Main) {
            try {
                val picArr = PicUtils.singleUpLoadPicture(file.absolutePath,10)
                file.deleteOnExit()
                picArr.isSquare = true
                visitViewModel?.addPicture(data,picArr)
                // After upload, the grid shows the picture from the returned `picPath` instead of
                // the local file.
                picArr.loadPicPath = picArr.picPath
                picArr.isSquare = true
                list.add(picArr)
                // With a single path, one successful upload makes both sizes 1 and sends what=100.
                if (list.size == path.size) {
                    val message = Message()
                    message.what = 100
                    message.obj = list
                    handlers.sendMessage(message)
                }
            }catch (e : Exception){
                val message = Message()
                message.what = 300
                message.obj = "获取失败" + e.message
                handlers.sendMessage(message)
            }
        }
    }


    /**
     * Square images are uploaded; images that are not square, or cannot be decoded, are added at
     * once as local `PicArr.create(0)` entries. A single what=100 message carries the whole batch
     * once every path is accounted for.
     */
    fun upLoadListImage(context: Context,path: java.util.ArrayList<String>,data: TgsVisitDetail) {
        val list = arrayListOf<PicArr>()
        // `list` and `failed` are shared by every coroutine started below; all of them resume on
        // the main thread, so the counters are updated from one thread.
        var failed = 0
        path.forEach {
            val bitMap = ImageUtils.getBitmap(it)
            if (bitMap != null) {
                if (BitmapUtils.isSquare(bitMap)){
                    val file = File(it)
                    // With the main dispatcher, the coroutine body runs after `forEach` finishes.
                    // Example: paths [non-square, square, non-square] leave `list` at 2 when the
                    // loop ends; the upload then makes it 3, 3 + 0 == 3, and what=100 is sent
                    // once.
                    CoroutineScope(job).launch(Dispatchers.Main) {
                        try {
                            val picArr = PicUtils.singleUpLoadPicture(file.absolutePath,10)
                            file.deleteOnExit()
                            picArr.isSquare = true
                            visitViewModel?.addPicture(data,picArr)
                            // Unlike `upLoadListImageNew`, the grid keeps showing the local file,
                            // even after a successful upload.
                            picArr.loadPicPath = it
                            picArr.isSquare = true
                            list.add(picArr)
                            if (list.size + failed == path.size) {
                                val message = Message()
                                message.what = 100
                                message.obj = list
                                handlers.sendMessage(message)
                            }
                        }catch (e : Exception){
                            val message = Message()
                            message.what = 300
                            message.obj = "获取失败" + e.message
                            handlers.sendMessage(message)
                            // A failed upload still counts toward the total so that the batch can
                            // finish. Example: with one undecodable path and one failing square
                            // path, `list` is 1 and `failed` is 1, so the error toast is followed
                            // by what=100 carrying the single local entry.
                            failed++
                            if (list.isNotEmpty() && list.size + failed == path.size) {
                                val done = Message()
                                done.what = 100
                                done.obj = list
                                handlers.sendMessage(done)
                            }
                        }
                    }
                }else{
                    // These entries have no uploaded path; `isSquare = false` marks them apart
                    // from uploaded ones.
                    val picArr = PicArr.create(0)
                    picArr.loadPicPath = it
                    picArr.isSquare = false
                    visitViewModel?.addPicture(data,picArr)
                    list.add(picArr)
                    // This check runs during the loop and ignores `failed`, so it fires only when
                    // every path so far has taken a local branch.
                    if (list.size == path.size) {
                        val message = Message()
                        message.what = 100
                        message.obj = list
                        handlers.sendMessage(message)
                    }
                }
            } else{
                val picArr = PicArr.create(0)
                picArr.loadPicPath = it
                picArr.isSquare = false
                visitViewModel?.addPicture(data,picArr)
                list.add(picArr)
                if (list.size == path.size) {
                    val message = Message()
                    message.what = 100
                    message.obj = list
                    handlers.sendMessage(message)
                }
            }
        }
    }

    /**
     * Requests read storage, write storage and camera. A grant opens the same picker as `setData`,
     * a permanent denial offers the app settings screen, and an ordinary denial asks again and
     * calls this method once more on confirm.
     */
    fun requPer(data: TgsVisitDetail){
        PermissionUtils.permission(
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
        )
            .rationale { _, shouldRequest -> shouldRequest?.again(true) }
            .callback(object : PermissionUtils.FullCallback {
                override fun onGranted(granted: List<String>) {
                    // `activity` comes only from `setData`; without it, no picker can be built.
                    if (activity == null) return
                        UIUtils.init(5)
                        val dialogSelect = DialogSelectPngFujian(activity!!).apply {
                            setActivity(this@AddNewVisitView.activity)
                            setHandlers(this@AddNewVisitView.handlers)
                            setCrop(true)
                            setAlbum(BaseApp.isAlbum())
                            setWatermark(true)
                            setCallback(object : DialogSelectPngFujian.ImageCallback {
                                override fun onCompleted(
                                    type: Int,
                                    result: java.util.ArrayList<String>
                                ) {
                                    val view = this@AddNewVisitView
                                    view.showLeading()
                                    if (type == 1){
                                        view.upLoadListImageNew(view.context,result,data)
                                    }else{
                                        view.upLoadListImage(view.context,result,data)
                                    }
                                }
                            })
                            setCount(imageAdapter.getAddDataSize())
                        }
                        XPopup.Builder(context).asCustom(dialogSelect).show()
                }
                override fun onDenied(
                    permissionsDeniedForever: List<String?>,
                    permissionsDenied: List<String?>
                ) {
                    // If any permission is denied forever, the system dialog cannot be shown
                    // again, so the user is sent to this app's details page in Settings.
                    if (permissionsDeniedForever.isNotEmpty()) {
                        AlertDialog.Builder(context)
                            .setTitle("提示")
                            .setMessage("您拒绝了sd卡读取，照相机权限，功能暂时不可以用，请手动开启")
                            .setPositiveButton(
                                "去设置"
                            ) { dialog, which ->
                                dialog.dismiss()
                                val intent = Intent()
                                // The URI built below is the `package:` URI for this app's package
                                // name, which makes the settings screen open on this app.
                                intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                                intent.data = Uri.fromParts(
                                    "package",
                                    context.packageName, null
                                )
                                context.startActivity(intent)
                            }
                            .setNegativeButton("取消"
                            ) { dialog, which -> }
                            .show()
                    }else{
                        // After an ordinary denial the user can retry through the same confirm
                        // dialog, which loops back into `requPer`.
                        XPopup.Builder(context).asConfirm("提示", "添加图片需要sd卡读取，照相机权限，请授予权限？","取消", "确定", {
                            requPer(data)
                        }, null, false,R.layout.dialog_center_confirm_ios_new).show()
                    }
                }
            })
            .theme {
                ScreenUtils.setFullScreen(it) //每次权限请求前全屏
            }
            .request()
    }

    // Counts the characters of the text
    private fun calculateLength(c: CharSequence): Int {
        // The loop adds one per character, so the result equals `c.length`, and an empty sequence
        // gives 0. The text watchers compare it against 200.
        var len = 0
        for (i in 0 until c.length) {
            len++
        }
        return len
    }


    /**
     * Builds the popup from `activity`, so it relies on `setData` having run.
     */
    fun showLeading(){
        if (loadingPopup == null){
            loadingPopup =  XPopup.Builder(activity).asLoading("")
        }
        loadingPopup?.show()
    }

    fun hideLeading(){
        // Dismissal is posted 500 ms later on the popup view, which keeps the loader on screen for
        // at least half a second after a fast result.
        loadingPopup?.postDelayed({
            loadingPopup?.dismiss()
        },500)
    }

    /**
     * Declared after the `init` block, so Kotlin initialises it only after `init` has run; only
     * the callbacks wired in `setData` use it.
     */
    val handlers = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // Every message hides the loader, an error included; in a multi-image batch, the first
            // error toast closes it while other uploads may still be running.
            hideLeading()
            when (msg.what) {
                100 -> {
                    // A what=100 message must carry an `ArrayList<PicArr>`; its items are appended
                    // to the grid after the existing entries.
                    val list = msg.obj as java.util.ArrayList<PicArr>
                    imageAdapter.addAllData(list)
                }
                300 -> {
                    // A what=300 message must carry a `String`, which is shown as a short toast.
                    T.showShort(msg.obj as String)
                }
            }
        }
    }
}
