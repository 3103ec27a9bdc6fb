/*
 * A LinearLayout form section that edits the "other" part of an AEFI record: three multi-line text
 * fields and two image grids, one for card pictures and one for file pictures. initView must run
 * first to set up the grids, their starting entries and their tap handlers. A tap checks the
 * storage and camera permissions, then either asks for them through requPer or opens the photo
 * picker. The chosen paths go to upLoadListImage, which uploads them on a coroutine owned by job
 * and adds the results to the matching grid. setData fills the form from an existing bean, getData
 * writes the form back into a bean, and detaching from the window cancels uploads still running.
 */
package com.velveno.aefi.widget

import android.Manifest
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.util.AttributeSet
import android.widget.LinearLayout

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.ToastUtils
import com.lxj.xpopup.XPopup
import com.velveno.aefi.R
import com.velveno.aefi.adapter.EditImageAdapter
import com.velveno.aefi.ui.AddAEFIActivity
import com.velveno.base.bean.AefiInfoBean
import com.velveno.base.config.Contents2
import com.velveno.base.selector.OnQRPotoScanCallback
import com.velveno.base.selector.QRPhotoManager
import com.velveno.base.utils.PicUtils
import com.velveno.base.widget.LinesEditView
import com.velveno.date.vo.PicArr
import com.zhihu.matisse.internal.utils.UIUtils

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch

class AEFIAddOther  @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
   ,defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        // Inflates the layout into this view itself, so every findViewById below looks among its
        // children; initView and setData depend on this having run.
        inflate(context, R.layout.activity_side_effects_add_other_message, this)
    }

    /**
     * Adapter for the card grid; the picker and setData treat it as holding up to 2 pictures.
     */
    val imageAdapter_card by lazy {
        EditImageAdapter()
    }

    /**
     * Adapter for the file grid; setData pads it up to 6 entries and its picker count comes from
     * Contents2.setletNum.
     */
    val imageAdapter_file by lazy {
        EditImageAdapter()
    }

    /**
     * Parent of every upload coroutine, created once on first use for this view.
     */
    private val job: CompletableJob by lazy {  Job()  }

    override fun onDetachedFromWindow() {
        // cancelChildren stops running uploads but leaves job itself active, so uploads launched
        // after the view is attached again still work.
        job.cancelChildren()
        super.onDetachedFromWindow()
    }

    /**
     * Called from the file grid's delete confirmation below.
     */
    fun removeCardFileata(it: PicArr) {
        imageAdapter_file.removeData(it)
    }

    fun removeCardData(it: PicArr) {
        imageAdapter_card.removeData(it)
    }

    fun initView(addAEFIActivity: AddAEFIActivity) {



        // Each grid lays its pictures out five to a row.
        findViewById<RecyclerView>(R.id.recyclerview_card).layoutManager =
            GridLayoutManager(context, 5)
        findViewById<RecyclerView>(R.id.recyclerview_card).adapter = imageAdapter_card

        findViewById<RecyclerView>(R.id.recyclerview_file).layoutManager =
            GridLayoutManager(context, 5)
        findViewById<RecyclerView>(R.id.recyclerview_file).adapter = imageAdapter_file

        //卡
        imageAdapter_card.showDel = true
        imageAdapter_file.showDel = true
        // Starts with a single PicArr.create(-1) entry, the same kind of entry setData appends
        // when a list is under its limit.
        val imagesCardList1 = ArrayList<PicArr>(); // 新建列表，用于在选择图片不同显示
        imagesCardList1.add(PicArr.create(-1))
        imageAdapter_card.refuleData(imagesCardList1)
        // Limit read by the card adapter, matching the picker count 2 passed to UIUtils.init
        // below.
        imageAdapter_card.num = 2  // 设置图片选择数量
        // position and item are ignored, so tapping any entry runs the same permission check and
        // picker.
        imageAdapter_card.setMainListener { position, item ->

            //  检查   读  写   相机
            if (!PermissionUtils.isGranted(
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA
                )
            ) {

                // Only the confirm button acts, calling requPer; the dismiss button has no handler
                // and just closes the dialog.
                XPopup.Builder(addAEFIActivity)
                    .asConfirm(
                        "提示", "修改AEFI需要sd卡读取权限，请授予权限？", "关闭", "确定",
                        { requPer(addAEFIActivity) },
                        null,
                        false,
                        R.layout.dialog_center_confirm_ios_new
                    )
                    .show()

            } else {
                  // Configures the picker for at most 2 pictures before opening it;
                  // startPhotograph also gets the adapter's getAddDataSize.
                  UIUtils.init(2)

                // Only onCompleted does anything: type 1 routes the chosen paths to the card grid,
                // while errors and cancels are silently dropped.
                QRPhotoManager.getInstance().with(addAEFIActivity).setCallback(object : OnQRPotoScanCallback<ArrayList<String>> {
                    override fun onCompleted(result: ArrayList<String>) {
                        upLoadListImage(1,context, result)
                    }

                    override fun onError(errorMsg: Throwable?) {
                    }

                    override fun leading() {
                    }

                    override fun onCancel() {
                    }
                }).startPhotograph(imageAdapter_card.getAddDataSize())
            }
        }

        val  imagesFileList2 = ArrayList<PicArr>(); // 新建列表，用于在选择图片不同显示
        imagesFileList2.add(PicArr.create(-1))

        imageAdapter_file.refuleData(imagesFileList2)
        imageAdapter_file.setMainListener { position, item ->
             if (!PermissionUtils.isGranted(
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA
                )
            ) {

                XPopup.Builder(addAEFIActivity)
                    .asConfirm(
                        "提示", "修改AEFI需要sd卡读取权限，请授予权限？", "关闭", "确定",
                        { requPer(addAEFIActivity) },
                        null,
                        false,
                        R.layout.dialog_center_confirm_ios_new
                    )
                    .show()

            } else {

                // Same flow as the card grid, but the picker count comes from Contents2.setletNum
                // and results go to the file grid as type 2.
                UIUtils.init(Contents2.setletNum)
                QRPhotoManager.getInstance().with(addAEFIActivity)
                    .setCallback(object : OnQRPotoScanCallback<ArrayList<String>> {
                        override fun onCompleted(result: ArrayList<String>) {
                            upLoadListImage(2,context, result)
                        }

                        override fun onError(errorMsg: Throwable?) {

                        }

                        override fun leading() {
                        }

                        override fun onCancel() {
                        }

                    }).startPhotograph(imageAdapter_file.getAddDataSize())
            }
        }

        // Only the file grid registers a delete handler here; each delete asks for confirmation
        // before removing the picture.
        imageAdapter_file.setdelOnclickFace(object : EditImageAdapter.DelOnclickFace {
            override fun onClick(picArr: PicArr) {
                XPopup.Builder(context)
                    .asConfirm(
                        "提示",
                        "确定是否要删除",
                        "取消",
                        "确定",
                        { removeCardFileata(picArr) },
                        null,
                        false,
                        R.layout.dialog_center_confirm
                    )
                    .show()
            }
        })
    }



    /**
     * Holds the bean passed to setData so that getData updates that same object, keeping its other
     * fields; stays null until setData or getData sets it.
     */
    private var otherBean: AefiInfoBean.AefiOtherBean? = null
    fun setData(bean: AefiInfoBean.AefiOtherBean?){
        // A null bean changes nothing, so the fields and grids keep their current contents.
        bean?.let {
            this.otherBean = it
            findViewById<LinesEditView>(R.id.let_sqfk).setContentText(it.appeal)
            findViewById<LinesEditView>(R.id.let_gftd).setContentText(it.attitude)
            findViewById<LinesEditView>(R.id.let_xwyl).setContentText(it.news)

            var picArrTwo:List<PicArr>? = it.picArrTwo
            if (!picArrTwo.isNullOrEmpty()) {
                // The cast needs the bean's list to be an ArrayList; the placeholder added next
                // goes into the bean's own list, not a copy.
                var picArrList:ArrayList<PicArr> = picArrTwo as ArrayList<PicArr>
                // Example: one saved card picture becomes [picture, -1 entry], leaving an add
                // slot; with two pictures nothing is added. A null or empty list leaves the entry
                // initView put in.
                if (picArrList.size < 2) {
                    picArrList.add(PicArr.create(-1))
                }
                imageAdapter_card.refuleData(picArrList)
            }

            var picArrSix:List<PicArr>? = it.picArrSix
            if (!picArrSix.isNullOrEmpty()) {
                var picArrList:ArrayList<PicArr> = picArrSix as ArrayList<PicArr>
                // Same padding for the file grid with a limit of 6: five pictures gain a slot, six
                // do not.
                if (picArrList.size < 6) {
                    picArrList.add(PicArr.create(-1))
                }
                imageAdapter_file.refuleData(picArrList)
            }
        }
    }

    /**
     * id is used only when no bean exists yet; a bean from setData keeps its own id. The same
     * instance is returned each time, filled with the current texts and each grid's getRealData.
     */
    fun getData( id:Int): AefiInfoBean.AefiOtherBean{
       if(otherBean ==null ){
           otherBean =   AefiInfoBean.AefiOtherBean()
           otherBean!!.setAefiId(id)
       }
        val sqfk = findViewById<LinesEditView>(R.id.let_sqfk).getContentText();
        val gftd = findViewById<LinesEditView>(R.id.let_gftd).getContentText();
        val xwyl= findViewById<LinesEditView>(R.id.let_xwyl).getContentText();

        var imagesCardList = imageAdapter_card.getRealData();
        var imagesFileList = imageAdapter_file.getRealData();
         otherBean!!.setAppeal(sqfk)
        otherBean!!.setAttitude(gftd)
        otherBean!!.setNews(xwyl)
        otherBean!!.picArrTwo = imagesCardList;
        otherBean!!.picArrSix = imagesFileList;
        return otherBean!!
    }

    fun upLoadListImage(type: Int, context: Context, path: ArrayList<String>) {
        // Runs on the main thread inside job, so detaching cancels it and the adapters are updated
        // on the UI thread.
        CoroutineScope(job).launch(Dispatchers.Main) {
            try {
                val uploadedData = PicUtils.multipleUpLoadPicture(
                    path,
                    25
                )

                // Type 1 adds to the card grid and type 2 to the file grid; any other type uploads
                // but discards the result.
                when (type) {
                    1 -> {
                        imageAdapter_card.getData()
                        imageAdapter_card.addData(uploadedData)
                        return@launch
                    }

                    2 -> {
                        imageAdapter_file.getData()
                        imageAdapter_file.addData(uploadedData)
                        return@launch
                    }
                }

            } catch (e: CancellationException) {
                // Detaching cancelled the upload; that is not an error to show.
            } catch (e: Exception) {
                // Any other failure is shown as a toast; the "" prefix turns a null message into
                // the text "null" instead of passing null.
                ToastUtils.showShort("" + e.message)
            }
        }
    }
      /**
       * Requests the same three permissions that the grids check. rationale re-requests straight
       * away. onGranted does nothing, so the user must tap the grid again to open the picker.
       */
      fun requPer(addAEFIActivity: AddAEFIActivity) {
//        申请权限
        PermissionUtils.permission(
            Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.CAMERA
        ).rationale { activity, shouldRequest -> shouldRequest.again(true) }
            .callback(object : PermissionUtils.FullCallback {
                override fun onGranted(granted: List<String?>) {

                }

                override fun onDenied(deniedForever: List<String?>, denied: List<String?>) {
                    // Permanently denied: offers to open this app's system settings page so the
                    // user can grant the permissions by hand.
                    if (deniedForever.isNotEmpty()) {
                        AlertDialog.Builder(context)
                            .setTitle("提示")
                            .setMessage("您拒绝了sd卡读取权限，功能暂时不可以用，请手动开启")
                            .setPositiveButton("去设置") { dialog, _ ->
                                dialog.dismiss()
                                val intent = Intent()
                                intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                                intent.data = Uri.fromParts(
                                    "package",
                                    addAEFIActivity.packageName,
                                    null
                                )
                                addAEFIActivity.startActivity(intent)
                            }
                            .setNegativeButton("取消") { _, _ -> }
                            .show()
                    } else {

                        // Denied only this time: the confirm button finishes the whole activity,
                        // while the other button just closes the dialog.
                        XPopup.Builder(addAEFIActivity)
                            .asConfirm(
                                "提示", "您拒绝了读取sd卡读取权限，该功能暂时不可以用。", "关闭", "知道了",
                                null,
                                { addAEFIActivity.finish() },
                                false,
                                R.layout.dialog_center_confirm_ios_new
                            )
                            .show()
                    }
                }
            })
            .theme { activity -> ScreenUtils.setFullScreen(activity) }
            .request()
    }
}
