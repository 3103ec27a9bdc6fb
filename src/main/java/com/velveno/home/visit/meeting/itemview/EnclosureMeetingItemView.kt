/*
 * Renders one attachment slot of a meeting form: a header with required and custom markers, a
 * format and limit hint, and a grid of attached files backed by EditFileAdapter. setData must run
 * first; it stores the enclosure record and the activity that the main-thread handler later reads.
 * The grid list is kept in one shape everywhere: real files first, then one placeholder (picId -1)
 * only while the count is below limitCount. Tapping a real file previews or opens it by file type,
 * while tapping the placeholder opens a picker dialog with the remaining quota. Files returned
 * through the handler are appended, the placeholder is rebuilt, and the form is rechecked.
 */
package com.velveno.home.visit.meeting.itemview

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cc.shinichi.library.ImagePreview

import com.blankj.utilcode.util.ToastUtils
import com.lxj.xpopup.XPopup
import com.velveno.base.widget.toast.T
import com.velveno.base.widget.toast.TUtils
import com.velveno.date.ResultFileEnclosureData
import com.velveno.date.vo.FileListVo
import com.velveno.home.R
import com.velveno.home.dialog.DialogAddZidingyi
import com.velveno.home.dialog.DialogSelectFujian
import com.velveno.home.dialog.LookVideoDialog
import com.velveno.home.utils.FileUtilss
import com.velveno.home.utils.OpenFile
import com.velveno.home.visit.education.adapter.EditFileAdapter
import com.velveno.home.visit.meeting.fragment.operation.AddMeetingActivity
import com.zhihu.matisse.internal.utils.UIUtils

/**
 * Designed to be bound through setData, which installs all listeners and the initial list.
 */
class EnclosureMeetingItemView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        inflate(context, R.layout.item_education_fujian, this)
    }

    /**
     * Created lazily on first use and reused across setData calls, so each call replaces its
     * listeners and data.
     */
    val fileAdapter: EditFileAdapter by lazy {
        EditFileAdapter()
    }

    /**
     * The enclosure record from the last setData call; its fileVos is overwritten with the rebuilt
     * list so the record and the grid share the same items.
     */
    private var fileVos: ResultFileEnclosureData? = null
    /**
     * Used after the file list changes to rerun form validation through checkForm.
     */
    private var activity: AddMeetingActivity? = null

    /**
     * Bound to the main looper so list and toast updates from posted messages run on the UI
     * thread; what 100 carries an ArrayList of new files, what 300 carries a message string.
     */
    val handlers: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                100 -> {
                    val list = msg.obj as ArrayList<FileListVo>

                    val data = fileAdapter.data

                    if (data == null) {
                        val list1 = arrayListOf<FileListVo>()
                        list1.addAll(list)
                        val integer = fileVos?.limitCount ?: 0
                        if (list1.size < integer) {
                            list1.add(FileListVo.create(-1))
                        }

                        fileVos?.fileVos = list1
                        fileAdapter.replaceData(list1)
                    } else {
                        // Mutates the adapter's own list in place: placeholders are stripped, the
                        // new files appended, and one placeholder is re-added if room remains.
                        // Example: limitCount 4, two files plus placeholder, one new file gives
                        // three files plus a placeholder.
                        val list1 = data as ArrayList<FileListVo>
                        // picId -1 marks the trailing "add file" placeholder item
                        val list2 = arrayListOf<FileListVo>()
                        list1.forEach {
                            if (-1 == it.picId) {
                                list2.add(it)
                            }
                        }
                        if (list2.isNotEmpty()) {
                            list1.removeAll(list2)
                        }
                        list1.addAll(list)

                        // A null limitCount becomes 0, so no placeholder is added here and further
                        // picks are impossible from this slot.
                        val integer = fileVos?.limitCount ?: 0
                        if (list1.size < integer) {
                            list1.add(FileListVo.create(-1))
                        }
                        fileVos?.fileVos = list1
                        fileAdapter.replaceData(list1)
                    }
                    // Rerun after the list changes so the form can reflect the new attachment
                    // count.
                    activity?.checkForm()

                }
                300 -> {
                    T.showShort(msg.obj as String)
                }
            }

        }
    }

    fun setData(
        list: ArrayList<ResultFileEnclosureData>,
        data: ResultFileEnclosureData,
        onClickLinsener: DialogAddZidingyi.resultOnClickLinsener?,
        position: Int,
        activity: AddMeetingActivity
    ) {

        fileVos = data
        this.activity = activity

        val whetherRequire = data.whetherRequire

        val whetherCustom = data.whetherCustom
        // INVISIBLE keeps the required marker's space so names stay aligned, while the edit button
        // below is GONE and takes no space.
        if (whetherRequire == null || whetherRequire != 1) {
            findViewById<TextView>(R.id.tvIsBi).visibility = INVISIBLE
        } else {
            findViewById<TextView>(R.id.tvIsBi).visibility = VISIBLE
        }
        if (whetherCustom == null || whetherCustom != 1) {
            findViewById<TextView>(R.id.tvEdit).visibility = GONE
        } else {
            findViewById<TextView>(R.id.tvEdit).visibility = VISIBLE
        }
        // The dialog gets the record, its position and the whole list so the listener can apply
        // the edit to the right entry.
        findViewById<TextView>(R.id.tvEdit).setOnClickListener {
            val zidingyi = DialogAddZidingyi(context)
            zidingyi.setEnclosureData(data)
            zidingyi.setPosition(position)
            zidingyi.setList2(list)

            zidingyi.setOnClickLinsener(onClickLinsener)
            XPopup.Builder(context).asCustom(zidingyi).show()
        }

        findViewById<TextView>(R.id.tvName).text = data.name


        val fileFormat = data.fileFormat

        var limitCount: Int? = data.limitCount

        findViewById<TextView>(R.id.tvShuoming).text = TUtils.getShowToast(fileFormat, limitCount)


        // An empty slot always shows a placeholder, even when limitCount is null or 0.
        if (data.fileVos.isNullOrEmpty()) {
           val  list1 = arrayListOf<FileListVo>()
            list1.add(FileListVo.create(-1))

            fileVos?.fileVos = list1
            fileAdapter.replaceData(list1)
        } else {
            // Cast and edited in place, so data.fileVos itself loses stale placeholders before one
            // is re-added. Example: limitCount 3 with three files gives no placeholder, so the add
            // tile disappears once full.
            val list1 = data.fileVos as ArrayList<FileListVo>
            val list2 = arrayListOf<FileListVo>()
            list1.forEach {
                if (-1 == it.picId) {
                    list2.add(it)
                }
            }
            if (list2.isNotEmpty()) {
                list1.removeAll(list2)
            }

            if (limitCount == null) {
                limitCount = 0
            }

            if (list1.size < limitCount!!) {
                list1.add(FileListVo.create(-1))
            }

            fileVos?.fileVos = list1

            fileAdapter.replaceData(list1)
        }


        findViewById<RecyclerView>(R.id.imageRecycler).apply {

            adapter = fileAdapter
        }
        // Reads data.fileVos, which after the step above is the same list as the adapter's,
        // removes the item and rebuilds the placeholder the same way; limitCount is the captured
        // local, already defaulted to 0.
        fileAdapter.setDelFileItemListener(object : EditFileAdapter.DelFileItemListener {
            override fun resultDel(item: FileListVo) {

                val list1 = data.fileVos as ArrayList<FileListVo>
                list1.remove(item)

                // Validation runs before the placeholder is rebuilt, on the list with the item
                // already removed.
                activity.checkForm()

                val list = arrayListOf<FileListVo>()
                list1.forEach { vo ->
                    if (-1 == vo.picId) {
                        list.add(vo)
                    }
                }
                if (list.isNotEmpty()) {
                    list1.removeAll(list)
                }

                if (limitCount == null) {
                    limitCount = 0
                }

                if (list1.size < limitCount!!) {
                    list1.add(FileListVo.create(-1))
                }

                fileVos?.fileVos = list1
                fileAdapter.replaceData(list1)
            }
        })


        fileAdapter.setOnItemClickListener { adapter, view, i ->


            val item = fileAdapter.getItem(i)

            // Any item without picId -1, including a null picId, counts as a real file and is
            // previewed instead of opening the picker.
            if (null == item.picId || -1 != item.picId) {

                val picPath = item.picPath
                val loadPicPath = item.loadPicPath

                val fileTypeImageId = FileUtilss.getFileTypeImageId(picPath)
                // The icon id from FileUtilss chooses the viewer: video dialog, single image
                // preview, or document opener; a result of 0 is previewed like an image.
                if (fileTypeImageId == R.mipmap.icon_no_video) {
                    val dialog = LookVideoDialog(context)
                    dialog.setUrl(picPath)
                    XPopup.Builder(context).asCustom(dialog).show()
                } else if (fileTypeImageId == R.mipmap.leading) {

                    ImagePreview
                        .getInstance()
                        .setContext(context)
                        .setIndex(0)
                        .setShowDownButton(false)
                        .setImageList(arrayListOf(picPath))
                        .start()
                } else if (fileTypeImageId == R.mipmap.icon_meeting_file || fileTypeImageId == R.mipmap.icon_meeting_ppt || fileTypeImageId == R.mipmap.icon_meeting_xlsx || fileTypeImageId == R.mipmap.icon_meeting_pdf) {

                    // The stored loadPicPath is preferred when present; otherwise the original
                    // picPath is opened.
                    if (TextUtils.isEmpty(loadPicPath)) {
                        OpenFile.open(context, "${data.name}", "${picPath}", "${item!!.picId}")
                    } else {
                        OpenFile.open(context, "${data.name}", "${loadPicPath}", "${item!!.picId}")
                    }
                } else if (fileTypeImageId == 0) {
                    ImagePreview
                        .getInstance()
                        .setContext(context)
                        .setIndex(0)
                        .setShowDownButton(false)
                        .setImageList(arrayListOf(picPath))
                        .start()
                }

                return@setOnItemClickListener
            }


            // Copied so that stripping placeholders to count real files does not touch the
            // adapter's list.
            val adapterData = fileAdapter.data
            val list = arrayListOf<FileListVo>()
            list.clear()
            list.addAll(adapterData)
            val list1 = arrayListOf<FileListVo>()
            list.forEach { vo ->
                if (-1 == vo.picId) {
                    list1.add(vo)
                }
            }
            if (list1.isNotEmpty()) {
                list.removeAll(list1)
            }

            // Remaining quota. Example: limitCount 5 with three files gives 2; a null limitCount
            // allows one pick.
            var integer = data.limitCount?.minus(list.size)

            if (integer == null) {
                integer = 1
            }

            // Zero or negative quota stops here with a toast naming the limit.
            if (integer < 1) {
                ToastUtils.showShort("最多上传${data.limitCount}个文件")
                return@setOnItemClickListener
            }


            if (data.limitCount != null) {
                UIUtils.init(data.limitCount!!)
            }

            val fujian = DialogSelectFujian(context)
            fujian.setType(data.fileFormat)
            fujian.setActivity(activity as Activity)
            // The handler is passed so selected files come back as messages on the main thread.
            fujian.setHandlers(handlers)
            fujian.setCrop(false)
            fujian.setWatermark(true)
            // Caps how many files the picker may return to the remaining quota computed above.
            fujian.setCount(integer)
            XPopup.Builder(context).asCustom(fujian).show()
        }
    }
}
