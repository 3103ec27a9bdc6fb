/*
 * Shows the signed-in user's business card from the cached user-info JSON, plus a list of card
 * entries loaded through MyCardPresenterImpl and filtered by a picked province, city and county.
 * The presenter's results arrive in initData, setAddress and error, the
 * MyCardController.MyCardView callbacks; initData also writes the list as JSON into the
 * SpUtils-backed list property, which initView reads back when there is no network. The ll_content
 * layout is turned into a bitmap by getCacheBitmapFromView. That bitmap is then either written to
 * a PNG on a worker thread and reported through handler, or inserted into MediaStore and sent
 * through an ACTION_SEND chooser. Storage permission is checked before each export, and requPer
 * asks for read and write access together.
 */
package com.velveno.activity.me

import android.Manifest
import android.app.Activity
import android.content.ComponentName
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.provider.MediaStore
import android.provider.Settings
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager

import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ScreenUtils
import com.drake.net.utils.scopeDialog
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.interfaces.OnSelectListener
import com.lxj.xpopup.util.XPopupUtils
import com.velveno.R
import com.velveno.adapter.MyCardAdapter
import com.velveno.base.BaseApp
import com.velveno.base.activity.BaseActivity
import com.velveno.base.bean.MyCardBean
import com.velveno.base.bean.ProvinceCityCountyBean
import com.velveno.base.contraller.MyCardController
import com.velveno.base.task.AddressNetPickTask
import com.velveno.base.utils.GsonUtils
import com.velveno.base.utils.ImageLoader
import com.velveno.base.utils.NetUtils
import com.velveno.base.utils.SpUtils
import com.velveno.base.utils.TimeUtils
import com.velveno.base.utils.Utils
import com.velveno.date.ResultUserInfoData
import com.velveno.presenter.impl.MyCardPresenterImpl
import com.zhihu.matisse.engine.impl.GlideEngine
import com.zhihu.matisse.internal.utils.MediaStoreCompat
import kotlinx.android.synthetic.main.activity_my_card.*

import java.io.File
import java.io.FileOutputStream
import java.io.IOException

class MyNCardActivity : BaseActivity(),MyCardController.MyCardView {
    /**
     * Area ids for the list filter; they start null, so the first getData call in initView passes
     * three nulls, and the picker callback in setAddress overwrites all three before each refetch.
     */
    var provinceId: Int? = null
    var cityId: Int?= null
    var countyId: Int? = null
    /**
     * Filled only when getUserInfo() is non-empty; while it stays null, initView skips the card
     * header and the long-press menu on ivicon.
     */
    private var userInfo2: ResultUserInfoData?=null
    /**
     * Reads and writes go through SpUtils under the key "list" with an empty default; initData
     * assigns it and initView reads it only when offline.
     */
    private var list: String by SpUtils("list", "")
    /**
     * Created on first use, with this activity passed in as its MyCardView.
     */
    val presenter:MyCardPresenterImpl by lazy {
        MyCardPresenterImpl(this)
    }
    val adapter by lazy {
        MyCardAdapter()
    }

    override fun initView(savedInstanceState: Bundle?) {
        setTitle("我的名片")

        if(getUserInfo().isNotEmpty()){
            userInfo2 = GsonUtils.fromJson<ResultUserInfoData>(getUserInfo(), ResultUserInfoData::class.java)
        }
        userInfo2?.let {
            GlideEngine.showCirireImage(
                this@MyNCardActivity,
                it.avatar,
                findViewById(R.id.tv_avatar),
                40,
                R.mipmap.defult_header
            )

            findViewById<TextView>(R.id.tv_name).text = it.nickName
            // TextUtils.isEmpty treats null and "" alike, so phone and email show "-" for either,
            // and position shows an empty string.
            findViewById<TextView>(R.id.tv_card_tel).text = "电话："+if(TextUtils.isEmpty(it.phonenumber))"-" else it.phonenumber
            findViewById<TextView>(R.id.tv_card_email).text = "邮箱："+if(TextUtils.isEmpty(it.email))"-" else it.email
            findViewById<TextView>(R.id.tv_content).text = it.orgName
            findViewById<TextView>(R.id.tv_postName).text = if(TextUtils.isEmpty(it.position)) "" else it.position
            // Kept in a local so the long-press save below uses the same image source that was
            // loaded into ivicon.
            val vcard = it.vcard
            GlideEngine.showImage(BaseApp.context,
                vcard,
                R.mipmap.icon_aefi_no_data,
                ivicon)

            // Index 0 saves the vcard image itself, while index 1 runs shareActive, which shares
            // the rendered ll_content instead of vcard.
            ivicon.setOnLongClickListener {
                XPopup.Builder(this).asCenterList("",
                    arrayOf("保存","分享"),object : OnSelectListener{
                        override fun onSelect(position: Int, text: String?) {
                            when(position){
                                0->{
                                    // Saving needs WRITE_EXTERNAL_STORAGE; without it, the confirm
                                    // button opens this app's system settings page rather than
                                    // requesting the permission, and the return skips the save.
                                    if (!PermissionUtils.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)){
                                        XPopup.Builder(this@MyNCardActivity)
                                            .asConfirm("提示", "储存权限被拒绝授权，请手动授予权限？", "取消", "确定",
                                                {
                                                    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                                                    intent.data = Uri.parse("package:" + applicationContext.packageName)
                                                    startActivity(intent)
                                                }, null, false, R.layout.dialog_center_confirm_ios_new)
                                            .show()
                                        return
                                    }

                                    XPopupUtils.saveBmpToAlbum(applicationContext,ImageLoader(),vcard)//保存图片xpopup库自带
                                }
                                1->{
                                    shareActive()
                                }
                            }
                        }

                    }).show()
             // Returning true marks the long press as consumed.
             true
            }

        }

        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        // Turning nested scrolling off stops the list from sending nested-scroll events to a
        // scrolling parent.
        recyclerView.isNestedScrollingEnabled = false
        // Fetches the area tree; the result is handled in setAddress, which opens the picker.
        tv_title_positName.setOnClickListener {
            presenter.getAddressList()

        }
        tv_save_image.setOnClickListener {
            // Declining this dialog calls finish() and closes the whole screen; confirming goes to
            // requPer, and the user must tap again after granting.
            if (!PermissionUtils.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                XPopup.Builder(this)
                    .asConfirm("提示", "获取图片需要sd卡读取权限，请授予权限？", "关闭", "确定",
                        {
                            requPer()
                        }, {
                            finish()
                        }, false, R.layout.dialog_center_confirm_ios_new)
                    .show()
                return@setOnClickListener
            }

            // Hidden again in handler once the worker thread reports a result.
            showLeading()
            // The card is drawn here on the main thread; the file is written off it, and the
            // result goes to handler as message.obj. It holds the file path on success and an
            // empty string when nothing was written.
            val ll_box: LinearLayout = findViewById(R.id.ll_content)
            val bitmap = getCacheBitmapFromView(ll_box)
            Thread {
                // The folder is DCIM/Camera under the external storage root; mkdir creates only
                // the last folder, and if the folder is still missing, createNewFile throws and
                // the catch below reports an empty path.
                val path = (Environment.getExternalStorageDirectory().path
                        + "/DCIM/Camera/")
                val file = File(path)
                if (!file.exists()) {
                    file.mkdir()
                }
                // Two saves that get the same TimeUtils.getTodayStrings() value share one file:
                // createNewFile returns false when the file exists, and FileOutputStream then
                // overwrites it.
                val fileName: String = file.absolutePath + "/" + TimeUtils.getTodayStrings() + ".png"
                val file4 = File(fileName)

                try {
                    file4.createNewFile()
                    if (bitmap == null) {
                        val message = Message.obtain()
                        message.obj=""
                        handler.sendMessage(message)
                    }else {
                        val fos = FileOutputStream(file4)
                        // For PNG the quality argument is ignored because the format is lossless.
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)
                        val message = Message.obtain()
                        message.obj = file4.path
                        handler.sendMessage(message)
                        fos.flush()
                        fos.close()
                    }
                } catch (e: IOException) {
                    // An IOException from creating or writing the file is reported as an empty
                    // path, so the handler shows the failure toast and hides the loading view.
                    e.printStackTrace()
                    val message = Message.obtain()
                    message.obj=""
                    handler.sendMessage(message)
                }
            }.start()
        }

        // Uses the same permission gate as the save button, so declining here also finishes the
        // activity.
        tv_share.setOnClickListener {
            //获取权限
            if (!PermissionUtils.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                XPopup.Builder(this)
                    .asConfirm("提示", "获取图片需要sd卡读取权限，请授予权限？", "关闭", "确定",
                        {
                            requPer()
                        }, {
                            finish()
                        }, false, R.layout.dialog_center_confirm_ios_new)
                    .show()
                return@setOnClickListener
            }

            // scopeDialog from the Net library runs the block in a coroutine scope that shows its
            // own dialog while running, so showLeading is not called on this path.
            scopeDialog {
                val ll_box: LinearLayout = findViewById(R.id.ll_content)
                val bitmap = getCacheBitmapFromView(ll_box)
                if(bitmap == null){
                    hideLeading()
                    error("产生图片失败！！")
                }else{
                    // insertImage adds the bitmap to the shared image store and returns a content
                    // URI string; the receiving app reads it through EXTRA_STREAM.
                    val uri: Uri =
                        Uri.parse(MediaStore.Images.Media.insertImage(contentResolver, bitmap, null, null))
                    val intent = Intent()
                    // When Utils.isWeixinAvilible returns true, the intent is pinned to one named
                    // component, and createChooser still wraps it.
                    if(Utils.isWeixinAvilible(this@MyNCardActivity)){
                        intent.component = ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI")
                    }
                    intent.action = Intent.ACTION_SEND
                    intent.putExtra(Intent.EXTRA_STREAM, uri)
                    intent.type = "image/*"

                    startActivity(Intent.createChooser(intent, "选择分享应用"))
                }
            }
        }

        // Hidden by initData or error, whichever the presenter calls.
        showLeading()
        presenter.getData(provinceId,cityId,countyId)
        // When offline, the cached JSON from the last initData call is shown at once while the
        // request is still pending.
        if(!NetUtils.isNetWorkConnected(this)){
           val list1 = GsonUtils.getUList(list)
           initData(list1!!)
        }
    }

    /**
     * Requests read and write storage together; the rationale handler always asks again without
     * showing its own text. If a permission is denied forever, a dialog points to the app settings
     * page. An ordinary denial offers a confirm button that calls requPer again, so the loop
     * continues until the user grants or denies forever. On a grant nothing else runs, so the user
     * must repeat the save or share.
     */
    fun requPer() {
        PermissionUtils.permission(
            Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE
        ).rationale { _, shouldRequest->
            shouldRequest.again(true)
        }.callback(object : PermissionUtils.FullCallback {
            override fun onDenied(
                deniedForever: MutableList<String>,
                denied: MutableList<String>
            ) {
                if (deniedForever.isNotEmpty()) {
                    val dialog = AlertDialog.Builder(this@MyNCardActivity)
                        .setTitle("提示")
                        .setMessage("您永久拒绝了sd卡读取权限，功能暂时不可以用，请手动开启")
                    dialog.setPositiveButton("去设置",
                        DialogInterface.OnClickListener { dialog, which ->
                            dialog.dismiss()
                            val intent = Intent()
                            intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                            intent.data = Uri.fromParts("package", packageName, null)
                            startActivity(intent)
                        })
                        .setNegativeButton(
                            "取消",
                            DialogInterface.OnClickListener { dialog, which -> })
                        .show()
                }else {
                    val builder = XPopup.Builder(this@MyNCardActivity)
                    builder.asConfirm("提示", "获取图片需要sd卡读取权限，请授予权限？", "取消", "确定",
                        {
                            requPer()
                        }, null, false, R.layout.dialog_center_confirm_ios_new)
                        .show()
                }
            }

            override fun onGranted(granted: MutableList<String>) {
                //do nothing
            }
        })
            .theme { activity -> ScreenUtils.setFullScreen(activity) }
            .request()
    }

    /**
     * Builds the drawing cache and copies it when one is produced, then turns the cache off.
     * Otherwise it makes an ARGB_8888 bitmap of the view's current size, measures and lays out the
     * view at exactly that size and position, and draws it in. The view must already be laid out,
     * because createBitmap rejects a zero width or height. Example: a 1080 by 1600 view gives a
     * bitmap of 1080*1600*4 = 6,912,000 bytes, about 6.9 MB.
     */
    fun getCacheBitmapFromView(view: View): Bitmap {
        var drawingCache: Bitmap? = null
        view.isDrawingCacheEnabled = true
        view.buildDrawingCache(true)
        if (view.drawingCache != null) {
            // The copy keeps the pixels valid after the cache is turned off, which can release the
            // cache bitmap.
            drawingCache = Bitmap.createBitmap(view.drawingCache)
            view.isDrawingCacheEnabled = false
        } else {
            drawingCache = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(drawingCache)
            view.measure(
                View.MeasureSpec.makeMeasureSpec(view.width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(view.height, View.MeasureSpec.EXACTLY)
            )
            view.layout(
                view.x.toInt(), view.y.toInt(), view.x.toInt() + view.measuredWidth,
                view.y.toInt() + view.measuredHeight
            )
            view.draw(canvas)
        }
        return drawingCache
    }

    /**
     * Bound to the main looper, so the worker thread's result runs on the UI thread, where toast
     * and hideLeading are allowed; msg.obj is cast straight to String.
     */
    private val handler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            // 执行保存图片操作

            val path=msg.obj as String
            if(TextUtils.isEmpty(path)){
                hideLeading()
                toast("保存失败")
            }else {
                val file = File(path)
                //第一个参数是上下文，第二个参数是图片信息
                MediaStoreCompat.insertImageToGallery(applicationContext, file)
                hideLeading()
                toast("保存成功")
            }
        }
    }

    /**
     * Does the same export and share as the tv_share button, but directly on the main thread
     * between showLeading and hideLeading instead of inside scopeDialog; it is called from the
     * vcard long-press menu.
     */
    fun shareActive() {
        //获取权限
        if (!PermissionUtils.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE)) {
            XPopup.Builder(this)
                .asConfirm("提示", "获取图片需要sd卡读取权限，请授予权限？", "关闭", "确定",
                    {
                        requPer()
                    }, {
                        finish()
                    }, false, R.layout.dialog_center_confirm_ios_new)
                .show()
            return
        }

        showLeading()
        val ll_box: LinearLayout = findViewById(R.id.ll_content)
        val bitmap = getCacheBitmapFromView(ll_box)
        if(bitmap == null){
            hideLeading()
            error("产生图片失败！！")
        }else{
            val uri: Uri =
                Uri.parse(MediaStore.Images.Media.insertImage(contentResolver, bitmap, null, null))
            val intent = Intent()
            if(Utils.isWeixinAvilible(this)){
                intent.component = ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI")
            }
            intent.action = Intent.ACTION_SEND
            intent.putExtra(Intent.EXTRA_STREAM, uri)
            intent.type = "image/*"

            startActivity(Intent.createChooser(intent, "选择分享应用"))
            hideLeading()
        }

    }


    override fun getLayoutId(): Int {
        return R.layout.activity_my_card
    }

    companion object {
        /**
         * No extras are passed; the screen builds all its state from getUserInfo() and the
         * presenter.
         */
        fun startActivity(activity: Activity) {
            activity.startActivity(Intent(activity, MyNCardActivity::class.java))
        }
    }

    /**
     * Also called locally when no bitmap can be made; it hides the loading view first, so callers
     * do not need to.
     */
    override fun error(message: String) {
        hideLeading()
        toast(message)

    }

    /**
     * Each list passed in, including one restored from the offline cache, is written back to list,
     * so the cache holds the last list shown. An empty list hides the RecyclerView without
     * clearing the adapter.
     */
    override fun initData(data: ArrayList<MyCardBean>) {
        list = GsonUtils.toJson(data)
        hideLeading()
        if (data.isEmpty()) {
            recyclerView.visibility = View.GONE
        } else {
            recyclerView.visibility = View.VISIBLE
            adapter.updateList(data)
        }
    }

    /**
     * Last picked names, starting at "全部"; all three are passed to task.execute each time the
     * picker opens, and they are compared with "全部" to build the title.
     */
    var name1:String = "全部"
    var name2:String = "全部"
    var name3:String = "全部"
    override fun setAddress(data: ArrayList<ProvinceCityCountyBean>) {
        hideLeading()
        if(data.isEmpty()){
            toast("暂无地区")
            return
        }
        val task = AddressNetPickTask(this@MyNCardActivity)
        task.setData(data);
        task.setHideProvince(false);
        task.setHideCounty(false);
        task.setAll(true);
        task.setCallback(object : AddressNetPickTask.Callback {
            override fun onAddressPicked( province1: ProvinceCityCountyBean?, city1: ProvinceCityCountyBean?, county1: ProvinceCityCountyBean?) {
                // A null level gives a null id, and toString on a null name gives the string
                // "null", not "全部".
                provinceId = province1?.areaId
                cityId = city1?.areaId
                countyId = county1?.areaId

                name1 = province1?.name.toString()
                name2 = city1?.name.toString()
                name3 = county1?.name.toString()
                // Example: names A, 全部, 全部 give "A"; A, B, 全部 give "A-B"; A, B, C give "A-B-C". A
                // county is shown only when a city was picked.
                var address = if (name2 == "全部") name1
                else {
                    if (name3 == "全部") name1 + "-" + name2 else name1 + "-" + name2 + "-" + name3
                }
                tv_title_positName.text = address

                // Each pick refetches with the new ids, and the result comes back through
                // initData.
                showLeading()
                presenter.getData(provinceId,cityId,countyId)
            }

            override fun onAddressInitFailed() {
                toast("数据初始化失败")
            }
        })
        task.execute(name1, name2,name3)
    }
}
