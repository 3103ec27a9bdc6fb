/*
 * Shows a list of KejianBean files in a RecyclerView and lets the user open, share or download
 * each file. A plain click and the long-press "open" option both go through open(). open() first
 * looks for a copy in the external cache dir named oldName-picId.extension and otherwise downloads
 * it there with FileDownloader, showing the percentage in sweetAlertDialog's title. Office and txt
 * files are then posted through the main-looper handle to a dialog that picks a viewer; pdf goes
 * straight to the MuPDF viewer. The share option reuses the same cache file. setData feeds the
 * adapter, and initView wires the views and listeners.
 */
package com.velveno.activity.product.fragment

import android.content.Intent
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.ToastUtils
import com.weltalix.library.fileviewer.FileViewer
import com.weltalix.library.fileviewer.tbs.TBSFileViewActivity
import com.weltalix.library.utils.FileViewerUtils
import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadListener
import com.liulishuo.filedownloader.FileDownloader
import com.lxj.xpopup.XPopup
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.velveno.R
import com.velveno.activity.product.adapter.InSourceAdapter
import com.velveno.base.bean.KejianBean
import com.velveno.base.fragment.BaseFragment
import com.velveno.base.utils.SpUtils
import com.velveno.base.utils.Utils
import com.tencent.smtt.sdk.QbSdk
import java.io.File
import java.util.HashMap

open class InstructionsFragment : BaseFragment() {
    /**
     * Created lazily on first use, so setData can fill it before initView runs; initView then
     * checks itemCount to decide the empty view's state.
     */
    val adapter by lazy { InSourceAdapter() }
    /**
     * Stays null until initView looks it up, so setData calls made earlier skip the visibility
     * change and only update the adapter.
     */
    var viewEmpty: View? = null

    private var file_extension by SpUtils("file_extension", false)

    override fun initView() {
        viewEmpty = view?.findViewById(R.id.empty_view)
        // Only hides the view when items already exist; when the adapter is empty the visibility
        // set in the layout stays as it is.
        if (adapter.itemCount > 0) {
            viewEmpty?.visibility = View.GONE
        }
        // The !! throws if the fragment has no view yet or the layout lacks this id, so initView
        // must run after the view is created.
        view?.findViewById<RecyclerView>(R.id.recyclerView)!!.adapter = adapter
        // Pull-to-refresh and load-more are both switched off, so the list changes only through
        // setData.
        view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!.setEnableLoadMore(false)
        view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!.setEnableRefresh(false)
        // Long-press offers three actions by position: 0 shares, 1 downloads to public storage, 2
        // opens the file like a plain click.
        adapter.onLongClickListener = object : InSourceAdapter.OnLongClickListener {
            override fun onLongClick(bean: KejianBean) {
                XPopup.Builder(context).autoDismiss(true)
                        .asCenterList(
                                "请选择",
                                arrayOf("分享","下载","打开"),
                                null, 0
                        ) { position: Int, text: String? ->
                            when (position) {
                                0 -> {
                                    showLeading()
                                    // The extension is taken from the remote path, not from
                                    // oldName, so a picFilepath ending in ".docx" with oldName
                                    // "manual" and picId 7 gives "manual-7.docx".
                                    val file_extension = FileUtils.getFileExtension(bean.picFilepath)
                                    val fileName = bean.oldName + "-" + bean.picId + "." + file_extension
                                    // The cache name matches the one open() builds, so a file
                                    // already fetched for viewing is shared without a second
                                    // download.
                                    val file = File(requireActivity().externalCacheDir, fileName)
                                    val downFile = File(file.absolutePath)
                                    // When the path is not a regular file, delete() is tried; on a
                                    // path that does not exist it only returns false.
                                    if (!downFile.isFile) {
                                        file.delete()
                                    }
                                    if (file.exists()) {
                                        val share_intent = Intent()
                                        share_intent.action = Intent.ACTION_SEND//设置分享行为
                                        share_intent.putExtra(Intent.EXTRA_STREAM, FileViewerUtils.getImageContentUri(context, file))//添加分享内容
                                        share_intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                                        share_intent.type = "*/*"//设置分享内容的类型
                                        startActivity(Intent.createChooser(share_intent, "选择分享应用"))
                                        hideLeading()
                                    } else {
                                        // No cached copy: the file is downloaded into the cache
                                        // path first, and sharing starts in completed().
                                        FileDownloader.getImpl().create(bean.picFilepath)
                                                .setPath(file.absolutePath)
                                                .setListener(object : FileDownloadListener() {
                                                    override fun pending(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int) {
                                                        // pending() resets the title to 0% before any bytes
                                                        // arrive.
                                                        sweetAlertDialog?.titleText = "加载中0%";
                                                    }

                                                    override fun progress(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int) {
                                                        // Utils.seize turns the two byte counts into the
                                                        // number shown before the % sign.
                                                        val seize = Utils.seize(soFarBytes, totalBytes);
                                                        sweetAlertDialog?.titleText = "加载中$seize%";
                                                    }

                                                    override fun completed(task: BaseDownloadTask) {
                                                        // startActivity on a fragment that is no longer
                                                        // attached throws IllegalStateException, so a
                                                        // detached fragment only closes the dialog.
                                                        if (!isAdded) {
                                                            sweetAlertDialog?.dismiss()
                                                            return
                                                        }
                                                        val path = task.path
                                                        val share_intent = Intent()
                                                        share_intent.action = Intent.ACTION_SEND//设置分享行为
                                                        share_intent.putExtra(Intent.EXTRA_STREAM, FileViewerUtils.getImageContentUri(context, File(path)))//添加分享内容
                                                        share_intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                                                        share_intent.type = "*/*"//设置分享内容的类型
                                                        startActivity(Intent.createChooser(share_intent, "选择分享应用"))
                                                        sweetAlertDialog?.dismiss()
                                                    }

                                                    // A pause leaves the dialog and its last percentage
                                                    // on screen.
                                                    override fun paused(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int) {

                                                    }

                                                    // A failure only closes the dialog; the user gets no
                                                    // message and the partial file is left to
                                                    // FileDownloader.
                                                    override fun error(task: BaseDownloadTask, e: Throwable) {
                                                        sweetAlertDialog?.dismiss()
                                                    }

                                                    // warn() also just closes the dialog.
                                                    override fun warn(task: BaseDownloadTask) {
                                                        sweetAlertDialog?.dismiss()
                                                    }

                                                }).start()
                                    }
                                }
                                2 -> {
                                    open(bean)
                                }
                                // Download always fetches again, with no cache check, into the
                                // Download folder under the external storage root rather than the
                                // cache dir.
                                1-> {
                                    showLeading()
                                    val file_extension = FileUtils.getFileExtension(bean.picFilepath)
                                    val fileName = bean.oldName + "-" + bean.picId + "." + file_extension

                                    val sdDir: File = Environment.getExternalStorageDirectory()//获取根目录

                                    val sdDir1 = File(sdDir, "Download")
                                    // The target is the Download folder plus the same
                                    // oldName-picId.extension name that the cache path uses.
                                    FileDownloader.getImpl().create(bean.picFilepath)
                                            .setPath(sdDir1.absolutePath+"/"+fileName)
                                            .setListener(object : FileDownloadListener() {
                                                override fun pending(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int) {
                                                    sweetAlertDialog?.titleText = "下载中0%";
                                                }

                                                override fun progress(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int) {
                                                    val seize = Utils.seize(soFarBytes, totalBytes);
                                                    sweetAlertDialog?.titleText = "下载中$seize%";
                                                }

                                                // The toast reports task.path, the full file path
                                                // the download was written to.
                                                override fun completed(task: BaseDownloadTask) {
                                                    ToastUtils.showShort("下载成功，文件下载到"+task.path)
                                                    sweetAlertDialog?.dismiss()
                                                }

                                                override fun paused(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int) {

                                                }

                                                // Like the share path, errors and warnings only
                                                // close the dialog.
                                                override fun error(task: BaseDownloadTask, e: Throwable) {
                                                    sweetAlertDialog?.dismiss()
                                                }

                                                override fun warn(task: BaseDownloadTask) {
                                                    sweetAlertDialog?.dismiss()
                                                }

                                            }).start()


                                }
                            }
                        }.show()
            }

        }
        // A plain click takes the same route as the long-press "open" option.
        adapter.setOnclckListener { bean ->
            open(bean)
        }
    }

    /**
     * Shows the loading dialog and then takes one of three branches by extension. Office and txt
     * files end in showSelectReadDialog through handle. A pdf opens directly in MuPDF. Any other
     * extension gets a toast.
     */
    private fun open(bean: KejianBean) {
        showLeading()

        val name = bean.oldName
        val file_extension = FileUtils.getFileExtension(bean.picFilepath)

        // Extensions are compared case-insensitively, so "DOCX" or "PDF" are handled like their
        // lower-case forms.
        if (file_extension.equals("doc", true) || file_extension.equals("docx", true) || file_extension.equals("ppt", true)
                || file_extension.equals("pptx", true) || file_extension.equals("xls", true)|| file_extension.equals("xlsx", true)
                ||file_extension.equals("txt", true)
        ) {
            // Same naming rule as sharing, so a file cached by either path is reused by both.
            val fileName = "$name-${bean.picId}.$file_extension"
            val file = File(requireActivity().externalCacheDir, fileName)
            val downFile = File(file.absolutePath)
            if (!downFile.isFile) {
                file.delete()
            }
            // A cached file skips the download and is handed to handle at once; the message still
            // arrives only after this call returns, on the main looper.
            if (file.exists()) {
                val msg = Message()
                val params = HashMap<String, String>()
                params["absolutePath"] = file.absolutePath
                params["picFilepath"] = bean.picFilepath
                params["oldName"] = bean.oldName
                msg.obj = params
                // sendMessage puts the message on the main looper, so handleMessage runs on the UI
                // thread.
                handle.sendMessage(msg)
                hideLeading()
            } else {
                // completed() posts the same three entries as the cached branch, with task.path in
                // place of the cache path.
                FileDownloader.getImpl().create(bean.picFilepath)
                    .setPath(file.absolutePath)
                    .setListener(object : FileDownloadListener() {
                        override fun pending(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int) {
                            sweetAlertDialog?.titleText = "加载中0%";
                        }

                        override fun progress(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int) {
                            val seize = Utils.seize(soFarBytes, totalBytes);
                            sweetAlertDialog?.titleText = "加载中$seize%";
                        }

                        override fun completed(task: BaseDownloadTask) {
                            val path = task.path
                            val msg = Message()
                            val params = HashMap<String, String>()
                            params["absolutePath"] = path
                            params["picFilepath"] = bean.picFilepath
                            params["oldName"] = bean.oldName
                            msg.obj = params
                            // The dialog is dismissed by handleMessage, not here, so it stays open
                            // until the viewer choice appears.
                            handle.sendMessage(msg)
                        }

                        override fun paused(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int) {

                        }

                        // Failures close the dialog, so the chooser never appears.
                        override fun error(task: BaseDownloadTask, e: Throwable) {
                            sweetAlertDialog?.dismiss()
                        }

                        override fun warn(task: BaseDownloadTask) {
                            sweetAlertDialog?.dismiss()
                        }

                    }).start()

            }
        } else if(file_extension.equals("pdf", true)){
            val fileName = "$name-${bean.picId}.$file_extension"
            val file = File(requireActivity().externalCacheDir, fileName)
            // Unlike the office branch, a pdf is taken from the cache as soon as exists() is true,
            // with no isFile check.
            if (file.exists()) {

                    // The viewer gets the local path for reading and the remote picFilepath
                    // alongside it.
                    FileViewer.viewPDFWithMuPDFByPath(activity, file.absolutePath, bean.picFilepath)
                    sweetAlertDialog?.dismiss()

            }else{
                FileDownloader.getImpl().create(bean.picFilepath)
                    .setPath(file.absolutePath)
                    .setListener(object : FileDownloadListener() {
                        override fun pending(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int) {
                            sweetAlertDialog?.titleText = "加载中0%";
                        }

                        override fun progress(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int) {
                            val seize = Utils.seize(soFarBytes, totalBytes);
                            sweetAlertDialog?.titleText = "加载中$seize%";
                        }

                        override fun completed(task: BaseDownloadTask) {
                            val path = task.path

                            // activity may be null by the time the download finishes, since
                            // nothing here checks isAdded.
                            FileViewer.viewPDFWithMuPDFByPath(activity, path, bean.picFilepath)
                            sweetAlertDialog?.dismiss()

                        }

                        override fun paused(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int) {

                        }

                        override fun error(task: BaseDownloadTask, e: Throwable) {
                            sweetAlertDialog?.dismiss()
                        }

                        override fun warn(task: BaseDownloadTask) {
                            sweetAlertDialog?.dismiss()
                        }

                    }).start()
            }
        } else {
            // Any other extension, for example "zip", closes the loading dialog and shows a toast
            // naming the extension.
            hideLeading()
            ToastUtils.showShort("暂不支持$file_extension"+"格式文件")
        }
    }


    // Receives the file paths of a ready document and asks how to open it
    private val handle = object : Handler(Looper.getMainLooper()) {
        // Each message comes from open() and carries absolutePath, picFilepath and oldName in a
        // HashMap.
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // The unchecked cast holds because only open() sends to this handler, and it always
            // sends HashMap<String, String>.
            val params = msg.obj as Map<String, String>
            // Closes the loading dialog left open by open() before the next popup appears.
            sweetAlertDialog?.dismiss()
            showSelectReadDialog(params)
        }
    }

    /**
     * Position 1 opens the file inside the app through TBSFileViewActivity with all three paths.
     * Position 0 passes only the local path to QbSdk.openFileReader.
     */
    private fun showSelectReadDialog(params: Map<String, String>) {
        XPopup.Builder(context).autoDismiss(true)
            .asCenterList(
                "请选择",
                arrayOf("用其他应用打开", "本地打开"),
                null, 0
            ) { position: Int, text: String? ->
                when (position) {
                    1 -> {
                        TBSFileViewActivity.viewFile(
                            activity, params["absolutePath"], params["picFilepath"], params["oldName"])

                    }
                    0 -> {
                        val readerParams = HashMap<String, String>()
                        // These reader options are passed to QbSdk as they stand; "local" is set
                        // to "true" as a string, not a boolean.
                        readerParams["style"] = "2"
                        readerParams["local"] = "true"
                        // The callback only prints what QbSdk returns to standard output; nothing
                        // else reacts to it.
                        QbSdk.openFileReader(
                            activity,
                            params["absolutePath"],
                            readerParams

                        ) { println(it) }
                    }
                }
            }.show()
    }

    /**
     * The layout supplies empty_view, recyclerView and refreshLayout, which initView looks up by
     * id.
     */
    override fun getLayoutId(): Int {
        return R.layout.fragment_produce_list
    }

    /**
     * An empty list only shows the empty view and leaves the adapter holding whatever items it
     * had. A non-empty list hides the empty view and replaces the items through updateList.
     */
    fun setData(list3: List<KejianBean>) {
        if (list3.isEmpty()) {
            viewEmpty?.visibility = View.VISIBLE
        } else {
            viewEmpty?.visibility = View.GONE
            adapter.updateList(list3)
        }
    }
}
