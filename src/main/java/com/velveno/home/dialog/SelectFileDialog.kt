/*
 * Full-screen picker that lists local files of the requested types and uploads the one the user
 * taps. onCreate shows a progress dialog and scans for files through FileUtilss on a single
 * background thread. It then fills the adapter and hides the progress on the main thread. A tap
 * uploads that file with PicUtils inside a network scope and sends the result to both the Handler
 * and the FileCallback, while failures go only to the Handler. type, callback and handlers are set
 * through their setters before the popup is shown.
 */
package com.velveno.home.dialog

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Message
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ThreadUtils
import com.drake.net.utils.scopeNetLife
import com.lxj.xpopup.impl.FullScreenPopupView
import com.velveno.base.utils.PicUtils
import com.velveno.base.widget.dialog.SweetAlertDialog
import com.velveno.date.FileInfo
import com.velveno.date.vo.FileListVo
import com.velveno.home.R
import com.velveno.home.adapter.SelectFileAdapter
import com.velveno.home.callback.FileCallback
import com.velveno.home.callback.TypeFile
import com.velveno.home.utils.FileUtilss

import java.io.File

class SelectFileDialog(context: Context) : FullScreenPopupView(context) {
    val adapter by lazy { SelectFileAdapter() }
    /**
     * Comma-separated file types to scan for: "a,b" is split into two types and "a" becomes a
     * one-item list.
     */
    var type: String? = null
    @JvmName("typeValue") fun setType(value: String?) { type = value }
    var sweetAlertDialog: SweetAlertDialog? = null
    var callback: FileCallback? = null
    @JvmName("callbackValue") fun setCallback(value: FileCallback?) { callback = value }
    var activity: Activity? = null
    @JvmName("activityValue") fun setActivity(value: Activity?) { activity = value }
    var handlers: Handler? = null
    @JvmName("handlersValue") fun setHandlers(value: Handler?) { handlers = value }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_selelct_file_popup
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<ImageView>(R.id.ivClose).setOnClickListener { dismiss() }
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        // The progress dialog is created on first need and reused by the upload path.
        if (sweetAlertDialog == null) {
            sweetAlertDialog = SweetAlertDialog(context)
        }
        sweetAlertDialog?.show()
        ThreadUtils.executeBySingle(object : ThreadUtils.SimpleTask<List<FileInfo>>() {


            override fun doInBackground(): List<FileInfo> {
                var list: ArrayList<FileInfo> = arrayListOf()
                // When type is null the scan is skipped and an empty list is returned, which makes
                // onSuccess show the empty view.
                type?.let {
                    var types = mutableListOf<String>()
                    if (it.contains(",")) {
                        types = it.split(",") as ArrayList<String>
                    } else {
                        types.add(it)
                    }
                    list.addAll(FileUtilss.getDocumentDataFileByType(types as java.util.ArrayList<String>))
                }
                return list
            }

            // Runs back on the main thread, so views can be updated here.
            override fun onSuccess(listData: List<FileInfo>) {
                if (listData.isEmpty())
                    findViewById<LinearLayout>(R.id.empty_view).visibility = View.VISIBLE
                else
                    findViewById<LinearLayout>(R.id.empty_view).visibility = View.GONE
                adapter.replaceData(listData)
                sweetAlertDialog?.dismiss()
            }
        })

        adapter.setOnItemClickListener { _, _, position ->
            val filePath = adapter.getItem(position).filePath
            upLoadListFile(filePath)
        }
    }

    private fun upLoadListFile(filePath: String) {
        if (sweetAlertDialog == null) {
            sweetAlertDialog = SweetAlertDialog(context)
        }
        sweetAlertDialog?.show()
        val list = arrayListOf<FileListVo>()
        var file = File(filePath)
        // The upload runs in a coroutine scope tied to this view's lifecycle, and any exception
        // thrown inside it lands in the catch block below.
        scopeNetLife {
            var arr = PicUtils.singleUpLoadPicture(file.absolutePath, 33)
            list.add(
                FileListVo(
                    moduleFileId = null, name = null, educationId = null,
                    picId = arr.picId,
                    picPath = arr.picPath,
                    loadPicPath = arr.loadPicPath,
                    type = arr.type
                )
            )
            // The list holds exactly the one uploaded file. It goes to the Handler as message 100
            // and is also passed to callback as TypeFile.FILE.
            var message = Message()
            message.what = 100
            message.obj = list
            handlers?.sendMessage(message)
            dismiss()
            callback?.onCompleted(list, TypeFile.FILE)
            sweetAlertDialog?.dismiss()
        }.catch {
            //通过 handler 发送异常信息
            var message = Message()
            // Errors go out as message 300 with the exception text, and callback is not invoked.
            // Prefixing with "" turns a null message into the text "null" instead of a null
            // object.
            message.what = 300
            message.obj = "" + it.message
            handlers?.sendMessage(message)
            dismiss()
            sweetAlertDialog?.dismiss()
        }
    }
}
