/*
 * Binds each visit detail entry to a form card with a title, a position counter, a picture grid,
 * purpose and result text fields capped at 200 characters, an open switch and a competitor list,
 * and writes every edit back to AddVisitViewModel against that entry. Adding a picture runs a
 * permission check, then a picker dialog, then either an upload path or a local-only path, and
 * both feed the view model and the picture adapter. Uploads launch in scopes built on one lazily
 * created Job, and one loading popup is shown with showLeading before the work and closed with
 * hideLeading after it. The selectSku list is shared by all bound rows and refilled on each bind.
 * Save clicks go to onAllSureLinsener, and close asks through a dialog before finishing the
 * activity.
 */
package com.velveno.home.adapter

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.documentfile.provider.DocumentFile
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.impl.LoadingPopupView
import com.velveno.base.BaseApp
import com.velveno.base.utils.BitmapUtils
import com.velveno.base.utils.PicUtils
import com.velveno.base.utils.SpUtils
import com.velveno.base.utils.Utils
import com.velveno.date.ResultPurposeAnResultsData
import com.velveno.date.ResultSkuVData
import com.velveno.date.vo.PicArr
import com.velveno.date.vo.TgsVisitDetail
import com.velveno.home.R
import com.velveno.home.dialog.DialogSelectPngFujian
import com.velveno.home.dialog.QuitDialog
import com.velveno.home.dialog.SelectFullCompetitDialog
import com.velveno.home.dialog.SelectVistitPurposeAndResultsDialog
import com.velveno.home.visit.education.adapter.EditImageAdapter
import com.velveno.home.visit.institut.viewmodel.AddVisitViewModel
import com.zhihu.matisse.internal.utils.UIUtils
import java.io.File
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Each bind builds new child adapters and listeners for the card and clears the listeners left
 * from the previous item, because card views are reused.
 */
class AddVisitItemAdapter(activity: Activity, addVisitViewModel: AddVisitViewModel) : BaseQuickAdapter<TgsVisitDetail, BaseViewHolder>(R.layout.item_dialog_visit_add_content) {
    var activity: Activity = activity
    var addVisitViewModel: AddVisitViewModel = addVisitViewModel
    /**
     * Save clicks are dropped while this is null, since it is called with a safe call.
     */
    var onAllSureLinsener: OnAllSureLinsener? = null
    /**
     * JvmName gives this setter a different JVM name, so it does not clash with the setter the var
     * property already generates.
     */
    @JvmName("onAllSureLinsenerValue") fun setOnAllSureLinsener(value: OnAllSureLinsener?) { onAllSureLinsener = value }
    /**
     * Parent of every CoroutineScope created in the upload methods, so cancelling it would cancel
     * all pending uploads.
     */
    private val job: CompletableJob by lazy { Job() }
    var variable: String by SpUtils("token", "")
    /**
     * One list shared by all rows: each bind clears it and fills it with that item's competitors,
     * and the dialog callback can replace it with the list it returns.
     */
    var selectSku = ArrayList<ResultSkuVData>()

    @SuppressLint("SetTextI18n")
    override fun convert(holder: BaseViewHolder, item: TgsVisitDetail) {
        // The counter is the 1-based position found with indexOf, which returns the first equal
        // entry; the third of five items shows "3/5".
        var index = data.indexOf(item)
        index += 1
        holder.setText(R.id.tvSku, item.vaccineName)
        holder.setText(R.id.tv_select, "$index/" + itemCount)
        var ivClose = holder.getView<ImageView>(R.id.ivClose)
        ivClose.setOnClickListener {
            var quitDialog = QuitDialog(context)
            quitDialog.setQuitDialogLinsener(object : QuitDialog.QuitDialogLinsener {
                override fun QuitDialog() {
                    activity.finish()
                }
            })
            XPopup.Builder(activity).asCustom(quitDialog).show()
        }
        var tvSave = holder.getView<TextView>(R.id.tvSave)
        tvSave.setOnClickListener {
            onAllSureLinsener?.onItemLinsenter()
        }

        //上传图片
        var imageAdapter = EditImageAdapter()
        var imageRecycler = holder.getView<RecyclerView>(R.id.imageRecycler)
        imageRecycler.setNestedScrollingEnabled(false)
        imageRecycler.setHasFixedSize(true)
        imageRecycler.setAdapter(imageAdapter)
        val tgsVisitPics = item.tgsVisitPics
        // With no pictures, the grid gets only the single entry created with -1.
        if (tgsVisitPics == null || tgsVisitPics.isEmpty()) {
            var listData = ArrayList<PicArr>()
            listData.add(PicArr.create(-1))
            imageAdapter.refuleData(listData)
        } else {
            // The cast keeps the item's own list, so removing and re-adding the -1 entry changes
            // item.tgsVisitPics itself; 3 pictures give 4 entries, 5 pictures get no -1 entry.
            var listData = tgsVisitPics as ArrayList<PicArr>
            listData.remove(PicArr.create(-1))
            if (listData.size < 5) {
                listData.add(PicArr.create(-1))
            }
            imageAdapter.refuleData(listData)
        }
        imageAdapter.setNum(5)
        imageAdapter.setMainListener { v, position ->
            //判断是否授权
            if (!PermissionUtils.isGranted(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                XPopup.Builder(context)
                    .asConfirm(
                        "提示", "添加图片需要sd卡读取，照相机权限，请授予权限？",
                        "取消", "确定",
                        {
                            requPer(item, imageAdapter)
                        }, null, false,R.layout.dialog_center_confirm_ios_new
                    ).show()
                // Returning here keeps the picker closed until permission is granted through
                // requPer.
                return@setMainListener
            }
            UIUtils.init(5)
            var fujian = DialogSelectPngFujian(activity)
            fujian.setActivity(activity)
            fujian.setCrop(true)
            fujian.setAlbum(BaseApp.isAlbum())
            fujian.setWatermark(true)
            fujian.setCallback(object : DialogSelectPngFujian.ImageCallback {
                override fun onCompleted(type:Int,result: ArrayList<String>){
                    showLeading()
                    // Type 1 uploads only the first picked path, and any other type sorts each
                    // path into an upload or a local entry.
                    if (type==1){
                        upLoadListImageNew(context, result, item, imageAdapter)
                    }else{
                        upLoadListImage(context, result, item, imageAdapter)
                    }
                }

            })
            fujian.setCount(imageAdapter.getAddDataSize())
            XPopup.Builder(context).asCustom(fujian).show()

        }
        imageAdapter.setdelOnclickFace(object : EditImageAdapter.DelOnclickFace {
            override fun onClick(item2: PicArr) {
                // Deleting removes the picture from the grid and from the view model's copy of
                // this item, in that order.
                imageAdapter.removeData(item2)
                addVisitViewModel.removePicture(item, item2)
            }
        })
        var etPurpose = holder.getView<EditText>(R.id.etPurpose)
        var tvPurpose = holder.getView<TextView>(R.id.tvPurpose)
        var etResult = holder.getView<EditText>(R.id.etResult)
        var tvResult = holder.getView<TextView>(R.id.tvResult)
        var switchKh = holder.getView<Switch>(R.id.switchKh)
        var llPurpose = holder.getView<LinearLayout>(R.id.llPurpose)
        var tvSelectPurpose = holder.getView<TextView>(R.id.tvSelectPurpose)
        // The purpose field and its counter are shown only when the item already has an objective;
        // 12 characters show "12/200".
        if (!TextUtils.isEmpty(item.visitObjective)) {
            tvPurpose.text = "${item.visitObjective!!.length}/200"
            tvSelectPurpose.text = ""
            etPurpose.setVisibility(View.VISIBLE)
            tvPurpose.setVisibility(View.VISIBLE)
        }else{
            etPurpose.setVisibility(View.GONE)
            tvPurpose.setVisibility(View.GONE)
        }
        (etPurpose.getTag(R.id.etPurpose) as? TextWatcher)?.let { etPurpose.removeTextChangedListener(it) }
        etPurpose.setText(item.visitObjective)
        if ("0" == item.visitObjectiveRemarkstatus) {//编辑框不能编辑
            Utils.setEditViewNo(etPurpose)
        }
        if (!TextUtils.isEmpty(item.visitResult)) {
            tvResult.text = "${item.visitResult!!.length}/200"
        }
        (etResult.getTag(R.id.etResult) as? TextWatcher)?.let { etResult.removeTextChangedListener(it) }
        etResult.setText(item.visitResult)
        // The old listener is cleared before isChecked is set, so restoring the state does not
        // call setOpen for a stale item.
        switchKh.setOnCheckedChangeListener(null)
        switchKh.isChecked = item.isOpen == 1
        llPurpose.setOnClickListener {
            var selectPurposeAndResultsPlanDialog = SelectVistitPurposeAndResultsDialog(activity,"请选择拜访目的",0)
            selectPurposeAndResultsPlanDialog.setOnItemClickListenner(object : SelectVistitPurposeAndResultsDialog.OnItemClickListenner {
                @SuppressLint("SetTextI18n")
                override fun OnClickListener(position: Int, bean: ResultPurposeAnResultsData) {
                    tvSelectPurpose.text = ""
                    if (!TextUtils.isEmpty(bean.remark)) {
                        // By the time this click runs the watcher is attached, so this setText
                        // also reaches addPurpose and is cut to 200 characters.
                        etPurpose.setText(bean.remark)
                        etPurpose.setSelection(bean.remark.length)
                    }
                    if (addVisitViewModel != null) {
                        // The chosen remark id is stored separately from the purpose text.
                        addVisitViewModel.addPurposeRemarkId(item,bean.visitRemarkId)
                    }
                    etPurpose.setVisibility(View.VISIBLE)
                    tvPurpose.setVisibility(View.VISIBLE)
                    // Status "0" from the chosen remark locks the field, and any other status
                    // unlocks it.
                    if ("0" == bean.status) {//编辑框不能编辑
                        Utils.setEditViewNo(etPurpose)
                    }else{
                        Utils.setEditViewYes(etPurpose)
                    }
                }
            })
            XPopup.Builder(activity).asCustom(selectPurposeAndResultsPlanDialog).show()
        }
        etPurpose.addTextChangedListener(object : TextWatcher {
            private var editStart = 0
            private var editEnd = 0
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(editable: Editable) {
                if (etPurpose == null || etPurpose == null) {
                    return
                }
                editStart = etPurpose.selectionStart
                editEnd = etPurpose.selectionEnd
                // The watcher detaches itself, so its own delete and setSelection calls do not
                // call it again.
                etPurpose.removeTextChangedListener(this)
                // Characters just before the cursor are removed one at a time until the length is
                // at most 200; pasting 5 characters into 198 with the cursor ending at 203 deletes
                // positions 202, 201 and 200, leaving 200 characters with the cursor at 200.
                while (calculateLength(editable.toString()) > 200) {
                    editable.delete(editStart - 1, editEnd)
                    editStart--
                    editEnd--
                }
                etPurpose.setSelection(editStart)
                if (TextUtils.isEmpty(editable.toString())) {
                    tvPurpose.text = "0/200"
                }else{
                    tvPurpose.text = "${editable.toString().length}/200"
                }
                if (addVisitViewModel != null) {
                    // Every change, including the text restored at bind time, is written to the
                    // view model after trimming.
                    addVisitViewModel.addPurpose(item,editable.toString())
                }
                etPurpose.addTextChangedListener(this)
            }
        }.also { etPurpose.setTag(R.id.etPurpose, it) })
        // Same trimming, counter and write-back as the purpose field, sent to addResult.
        etResult.addTextChangedListener(object : TextWatcher {
            private var editStart = 0
            private var editEnd = 0
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(editable: Editable) {
                if (etResult == null || etResult == null) {
                    return
                }
                editStart = etResult.selectionStart
                editEnd = etResult.selectionEnd
                etResult.removeTextChangedListener(this)
                while (calculateLength(editable.toString()) > 200) {
                    editable.delete(editStart - 1, editEnd)
                    editStart--
                    editEnd--
                }
                etResult.setSelection(editStart)
                if (TextUtils.isEmpty(editable.toString())) {
                    tvResult.text = "0/200"
                }else{
                    tvResult.text = "${editable.toString().length}/200"
                }
                if (addVisitViewModel != null) {
                    addVisitViewModel.addResult(item,editable.toString())
                }
                etResult.addTextChangedListener(this)
            }
        }.also { etResult.setTag(R.id.etResult, it) })
        switchKh.setOnCheckedChangeListener { compoundButton, b ->
            if (addVisitViewModel != null) {
                addVisitViewModel.setOpen(item,b)
            }
        }
        var llCompetit = holder.getView<View>(R.id.llCompetit)
        var tvCompetit = holder.getView<TextView>(R.id.tvCompetit)
        var recyclerViewCompetit = holder.getView<RecyclerView>(R.id.recyclerViewCompetit)
        // Label colour marks whether the item already has competitors: grey when the list is null
        // or empty.
        tvCompetit.setTextColor(ContextCompat.getColor(context, if (item.tgsVisitCompetitors.isNullOrEmpty()) R.color.txt_color_hide else R.color.color_blackd9))
        val tgsVisitCompetitors = item.tgsVisitCompetitors
        if (tgsVisitCompetitors != null) {
            selectSku.clear()
            selectSku.addAll(tgsVisitCompetitors)
        }else{
            selectSku.clear()
        }
        var competitAdapter = ShowCompetitAdapter();
        recyclerViewCompetit.setNestedScrollingEnabled(false)
        recyclerViewCompetit.setHasFixedSize(true)
        competitAdapter.replaceData(selectSku)
        recyclerViewCompetit.setAdapter(competitAdapter)
        llCompetit.setOnClickListener {
            var selectFullCompetitDialog = SelectFullCompetitDialog(context)
            selectFullCompetitDialog.setData(item)
            // The dialog gets the adapter's current data as its starting selection, cast to
            // ArrayList.
            selectFullCompetitDialog.setSelectList(competitAdapter.data as ArrayList<ResultSkuVData>)
            selectFullCompetitDialog.setItemClickener(object : SelectFullCompetitDialog.setItemClickener {
                override fun onClick(mutableList: ArrayList<ResultSkuVData>) {
                    if(mutableList!=null){
                        // The returned list replaces selectSku, so this row's adapter and the view
                        // model both get the dialog's list.
                        selectSku = mutableList
                    }else{
                        selectSku.clear()
                    }
                    competitAdapter.replaceData(selectSku)
                    if (addVisitViewModel != null) {
                        addVisitViewModel.upSkuXiangguanList(item,selectSku)
                    }
                    if(selectSku.isEmpty()){
                        tvCompetit.setTextColor(ContextCompat.getColor(context,R.color.txt_color_hide))
                    }else{
                        tvCompetit.setTextColor(ContextCompat.getColor(context,R.color.color_blackd9))
                    }
                }
            })
            XPopup.Builder(context).asCustom(selectFullCompetitDialog).show()
        }

    }

    // Uploads the first picture of the selection as a square picture
    fun upLoadListImageNew(context: Context, path: ArrayList<String>, data: TgsVisitDetail, imageAdapter: EditImageAdapter) {
        // Only path[0] is used; an empty list throws here, before the coroutine and its catch.
        var file = File(path[0])
        // Runs on the main dispatcher; a thrown upload error is caught below and shown as a toast.
        CoroutineScope(job).launch(Dispatchers.Main) {
            try {
                var arr = PicUtils.singleUpLoadPicture(file.absolutePath, 10)
                // After upload the local file is deleted at once through DocumentFile, and
                // deleteOnExit also marks it for deletion when the JVM exits.
                file.deleteOnExit()
                val fileDoc = DocumentFile.fromFile(file)
                fileDoc.delete()
                arr.isSquare = true
                if (addVisitViewModel != null) {
                    addVisitViewModel.addPicture(data,arr)
                }
                // The grid loads the uploaded picture from its remote picPath.
                arr.loadPicPath = arr.picPath
                arr.isSquare=true
                var list = ArrayList<PicArr>()
                list.add(arr)
                hideLeading()
                imageAdapter.addAllData(list)
            } catch (e: Exception) {
                ToastUtils.showShort("" + e.message)
                hideLeading()
            }

        }
    }
    //图片上传
    fun upLoadListImage(context: Context, path: ArrayList<String>, data: TgsVisitDetail, imageAdapter: EditImageAdapter) {
        // Collects only pictures that are not uploaded, to add to the grid in one call.
        var list = ArrayList<PicArr>()
        for (s in path) {
            var picArr: PicArr?=null
            // A path that cannot be decoded to a bitmap is kept as a local entry rather than
            // uploaded.
            var bitmap = ImageUtils.getBitmap(s);
            if (bitmap != null) {
                // Square pictures are uploaded one coroutine each and skip the local list through
                // continue; each upload adds its own result and calls hideLeading.
                if (BitmapUtils.isSquare(bitmap)) {
                    var file = File(s)
                    CoroutineScope(job).launch(Dispatchers.Main) {
                        try {
                            var arr = PicUtils.singleUpLoadPicture(file.absolutePath, 10)
                            file.deleteOnExit()
                            val fileDoc = DocumentFile.fromFile(file)
                            fileDoc.delete()
                            arr.isSquare = true
                            if (addVisitViewModel != null) {
                                addVisitViewModel.addPicture(data,arr)
                            }
                            arr.loadPicPath = arr.picPath
                            arr.isSquare=true
                            var list = ArrayList<PicArr>()
                            list.add(arr)
                            hideLeading()
                            imageAdapter.addAllData(list)
                        } catch (e: Exception) {
                            ToastUtils.showShort("" + e.message)
                            hideLeading()
                        }

                    }
                    continue
                } else {
                    // Non-square pictures become type 0 entries that keep the local path and go to
                    // the view model without upload.
                    picArr = PicArr.create(0)
                }
            } else {
                picArr = PicArr.create(0)
            }
            picArr.loadPicPath = s
            picArr.isSquare = false
            if (addVisitViewModel != null) {
                addVisitViewModel.addPicture(data,picArr)
            }
            list.add(picArr)
        }
        // The local entries are shown in one batch, once every picked path has been sorted.
        if (list.isNotEmpty()) {
            hideLeading()
            imageAdapter.addAllData(list)
        }
    }
    //申请权限
    fun requPer(data: TgsVisitDetail, imageAdapter: EditImageAdapter) {//动态权限申请
        // Asks for read, write and camera permissions together.
        PermissionUtils
            .permission(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA
            )
            .rationale { activity, shouldRequest ->
                // 此处为权限说明
                shouldRequest.again(true)
            }
            .callback(object : PermissionUtils.FullCallback {
                // Once granted, opens the same picker and upload flow as convert does.
                override fun onGranted(permissionsGranted: List<String>) {//同意
                    UIUtils.init(5)
                    var fujian = DialogSelectPngFujian(activity)
                    fujian.setActivity(activity)
                    fujian.setCrop(true)
                    fujian.setAlbum(BaseApp.isAlbum())
                    fujian.setWatermark(true)
                    fujian.setCallback(object : DialogSelectPngFujian.ImageCallback {
                        override fun onCompleted(type:Int,result: ArrayList<String>){
                            showLeading()
                            if (type==1){
                                upLoadListImageNew(context, result, data, imageAdapter)
                            }else{
                                upLoadListImage(context, result, data, imageAdapter)
                            }
                        }

                    })
                    fujian.setCount(imageAdapter.getAddDataSize())
                    XPopup.Builder(context).asCustom(fujian).show()
                }

                override fun onDenied(
                    permissionsDeniedForever: List<String>,
                    permissionsDenied: List<String>
                ) {
                    // Any permission denied for good sends the user to this app's settings page,
                    // since the system will no longer show the prompt.
                    if (permissionsDeniedForever.isNotEmpty()) {//永久拒绝授权
                        AlertDialog.Builder(context)
                            .setTitle("提示")
                            .setMessage("您拒绝了sd卡读取，照相机权限，功能暂时不可以用，请手动开启")
                            .setPositiveButton(
                                "去设置",
                                DialogInterface.OnClickListener
                                { dialog, which ->
                                    dialog.dismiss()
                                    val intent = Intent()
                                    intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                                    intent.data = Uri.fromParts("package", context.packageName, null)
                                    context.startActivity(intent)
                                })
                            .setNegativeButton(
                                "取消",
                                DialogInterface.OnClickListener
                                { dialog, which -> }).show()
                    } else {//拒绝授权
                        // A plain denial shows the confirm prompt again, and confirming calls
                        // requPer again.
                        XPopup.Builder(context)
                            .asConfirm(
                                "提示", "添加图片需要sd卡读取，照相机权限，请授予权限？",
                                "取消", "确定",
                                {
                                    requPer(data, imageAdapter)
                                }, null, false,R.layout.dialog_center_confirm_ios_new
                            ).show()
                    }
                }
            })
            .theme { activity -> ScreenUtils.setFullScreen(activity) }
            .request()
    }
    /**
     * Counts every character as 1, so the result equals c.length; "abc" gives 3.
     */
    internal fun calculateLength(c: CharSequence): Int {
        var leng = 0
        val len = c.length
        var i = 0
        while (i < len) {
            var charCount = 1
            i++
            leng += charCount
        }
        return leng
    }
    /**
     * One loading popup, created on first showLeading and reused after that.
     */
    var loadingPopup: LoadingPopupView?=null
    fun showLeading() {
        if(loadingPopup==null){
            loadingPopup = XPopup.Builder(activity)
                .asLoading("")
        }
        loadingPopup?.show()
    }
    fun hideLeading() {
        // Dismissal waits 500 ms; if the popup was never created, nothing happens.
        loadingPopup?.postDelayed({
            loadingPopup?.dismiss()
        },500)
    }
    /**
     * Implemented by the host to handle the save button on any card.
     */
    interface OnAllSureLinsener {
        fun onItemLinsenter()
    }
}
