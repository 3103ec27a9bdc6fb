/*
 * Shows one attachment slot of an education edit form: a header with the module's name, a required
 * marker, an optional edit button and a grid of files backed by EditFileAdapter. setData binds a
 * FileVos and wires the edit dialog, the file picker, delete and preview. It keeps the shared file
 * list holding at most one placeholder item (picId -1), appended last while the count is under
 * limitCount. The picker sends its results back through handlers, which merges them into
 * fileVos.fileList, refreshes the adapter and asks the activity to re-check the form.
 */
package com.velveno.home.visit.education.itemview

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cc.shinichi.library.ImagePreview
import com.blankj.utilcode.util.ToastUtils
import com.lxj.xpopup.XPopup
import com.velveno.base.widget.toast.T
import com.velveno.base.widget.toast.TUtils
import com.velveno.date.vo.FileListVo
import com.velveno.date.vo.FileVos
import com.velveno.home.R
import com.velveno.home.dialog.DialogAddZidingyi
import com.velveno.home.dialog.DialogSelectFujian
import com.velveno.home.dialog.LookVideoDialog
import com.velveno.home.utils.FileUtilss
import com.velveno.home.utils.OpenFile
import com.velveno.home.visit.education.adapter.EditFileAdapter
import com.velveno.home.visit.education.fragment.operation.EditEducationActivity
import com.zhihu.matisse.internal.utils.UIUtils

class EnclosureEditEducationItemView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Set by setData and read by handlers; while it is null, picked files go into a fresh list
     * that nothing else holds, and the grid is not refreshed.
     */
    var fileVos: FileVos? = null

    init {
        // The findViewById calls in setData depend on the ids in this layout.
        inflate(context, R.layout.item_education_fujian, this)

    }

    /**
     * A single adapter is shared by the setData listeners and the message handler, so each of them
     * replaces the same grid data.
     */
    val editAdapter: EditFileAdapter by lazy {
        EditFileAdapter()
    }
    /**
     * handlers uses this to call checkForm after a merge; it stays null until setData runs.
     */
    var activity: EditEducationActivity? = null

    fun setData(
        list: ArrayList<FileVos>, fileVos: FileVos,
        onClickLinsener: DialogAddZidingyi.resultOnClickLinsener,
        position: Int, activity: EditEducationActivity
    ) {
        this.fileVos = fileVos
        this.activity = activity
        val moduleFile = fileVos.moduleFile
        val whetherRequire = moduleFile.whetherRequire
        val whetherCustom = moduleFile.whetherCustom
        // Only whetherRequire == 1 shows the marker; INVISIBLE keeps its space so the name does
        // not shift.
        if (whetherRequire != 1) {
            findViewById<TextView>(R.id.tvIsBi).visibility = INVISIBLE
        } else {
            findViewById<TextView>(R.id.tvIsBi).visibility = VISIBLE
        }
        // The edit button appears only for custom modules; GONE also removes its space.
        if (whetherCustom != 1) {
            findViewById<TextView>(R.id.tvEdit).visibility = GONE
        } else {
            findViewById<TextView>(R.id.tvEdit).visibility = VISIBLE
        }

        // 编辑自定义相关信息
        findViewById<TextView>(R.id.tvEdit).setOnClickListener {
            // 编辑
            val zidingyi = DialogAddZidingyi(context)
            zidingyi.setList(list)
            zidingyi.setEnclosureData(moduleFile)
            zidingyi.setPosition(position)
            zidingyi.setOnClickLinsener(onClickLinsener)
            XPopup.Builder(context).asCustom(zidingyi).show()
        }

        // 选择图片 文件
        findViewById<ImageView>(R.id.ivfile).setOnClickListener {
            // Free slots are limitCount minus the real files in the grid, and an item with a null
            // picId counts as real. With limit 5 and 3 files plus the placeholder, count is 2.
            // With no limit, count is 1.
            var count: Int? =
                if (moduleFile.limitCount == null) 1 else moduleFile.limitCount!! - editAdapter.data.count { it.picId != -1 }
            if (count == null) {
                count = 1
            }
            // With no free slot, a toast is shown and the picker does not open.
            if (count < 1) {
                ToastUtils.showShort("最多上传" + moduleFile.limitCount + "个文件")
                return@setOnClickListener
            }
            if (moduleFile.limitCount != null) {
                // 图片九宫格上限
                UIUtils.init(moduleFile.limitCount!!)
            }
            // 选择文件相关信息
            val fujian = DialogSelectFujian(context)
            fujian.setType(moduleFile.fileFormat)
            fujian.setActivity(activity)
            // Passing the handler makes the picker's results arrive in handleMessage below.
            fujian.setHandlers(handlers)
            fujian.setCrop(false)
            fujian.setWatermark(true)
            fujian.setCount(count)
            XPopup.Builder(context).asCustom(fujian).show()
        }

        findViewById<TextView>(R.id.tvName).text = moduleFile.name
        // Kept as a local var because the delete listener captures it and may set it to 0 later.
        var limitCount = moduleFile.limitCount
        findViewById<TextView>(R.id.tvShuoming).text =
            TUtils.getShowToast(moduleFile.fileFormat, limitCount)
        // This list is fileVos.fileList itself and is changed in place. Placeholders are stripped,
        // then one is re-added if under the limit. With limit 3, [a, b, placeholder] becomes [a,
        // b] and then [a, b, placeholder] again.
        if (fileVos.fileList != null && fileVos.fileList.isNotEmpty()) {
            val list = fileVos.fileList
            val delList: MutableList<FileListVo> = ArrayList()
            for (fileListVo in list) {
                if (fileListVo.picId != null && -1 == fileListVo.picId) {
                    delList.add(fileListVo)
                }
            }
            if (delList.isNotEmpty()) list.removeAll(delList)
            // A null limit becomes 0, so no placeholder is added to a non-empty list that has no
            // limit.
            if (limitCount == null) {
                limitCount = 0
            }
            if (list.size < limitCount!!) {
                // 最多上传，额外加一个添加item
                list.add(FileListVo.create(-1))
            }
            editAdapter.replaceData(list)
        } else {
            // An empty or null list shows only the placeholder, whatever the limit. This list is
            // not stored back into fileVos.
            val list: MutableList<FileListVo> = ArrayList()
            list.add(FileListVo.create(-1))
            editAdapter.replaceData(list)
        }

        findViewById<RecyclerView>(R.id.imageRecycler).isFocusable = false
        findViewById<RecyclerView>(R.id.imageRecycler).adapter = editAdapter

        editAdapter.setDelFileItemListener(object : EditFileAdapter.DelFileItemListener {
            override fun resultDel(item: FileListVo) {
                // Removes the item from the model list. checkForm then runs before the placeholder
                // is rebuilt, so it can still see the old placeholder.
                val data = fileVos.fileList
                data.remove(item)
                activity.checkForm()
                val delList: MutableList<FileListVo> = ArrayList()
                for (fileListVo in data) {
                    if (fileListVo.picId != null && -1 == fileListVo.picId) {
                        delList.add(fileListVo)
                    }
                }

                if (delList.isNotEmpty()) data.removeAll(delList)

                if (limitCount == null) {
                    limitCount = 0
                }
                if (data.size < limitCount!!) {
                    // 最多上传，额外加一个添加item
                    data.add(FileListVo.create(-1))
                }
                editAdapter.replaceData(data)
            }
        })

        // Clicking a real file previews it; clicking the placeholder opens the picker.
        editAdapter.setOnItemClickListener { _, _, position ->
            val item = editAdapter.getItem(position)
            // 已上传的文件：预览
            if (item!!.picId == null || item!!.picId != -1) {
                val url = item!!.picPath
                val loadPath = item!!.loadPicPath
                // FileUtilss returns an icon resource id for the url, and the branch is chosen by
                // that id. A result of 0 and the leading icon both open the single url in
                // ImagePreview. Ids with no branch here do nothing.
                when (FileUtilss.getFileTypeImageId(url)) {
                    0 -> {
                        ImagePreview.getInstance().setContext(context).setIndex(0)
                            .setShowDownButton(false).setImageList(arrayListOf(url)).start()
                    }
                    R.mipmap.icon_no_video -> {
                        // 视频
                        val dialog = LookVideoDialog(context)
                        dialog.setUrl(url)
                        XPopup.Builder(context).asCustom(dialog).show()
                    }
                    R.mipmap.leading -> {
                        // 图片
                        ImagePreview.getInstance().setContext(context).setIndex(0)
                            .setShowDownButton(false).setImageList(arrayListOf(url)).start()
                    }
                    R.mipmap.icon_meeting_ppt,
                    R.mipmap.icon_meeting_xlsx,
                    R.mipmap.icon_meeting_file,
                    R.mipmap.icon_meeting_pdf -> {
                        // 文件
                        if (TextUtils.isEmpty(loadPath)) {
                            // When loadPicPath is empty, the remote url is opened with the
                            // module's id. Otherwise the load path is opened with the item's
                            // picId.
                            OpenFile.open(
                                context,
                                moduleFile.name.toString() + "",
                                url.toString() + "",
                                moduleFile.moduleFileId.toString() + ""
                            )
                        } else {
                            OpenFile.open(
                                context,
                                moduleFile.name.toString() + "",
                                loadPath.toString() + "",
                                item.picId.toString() + ""
                            )
                        }

                    }
                    else -> {

                    }
                }
                return@setOnItemClickListener
            }
            // Placeholders are counted out of a copy, so the adapter's own data is left unchanged.
            val data = editAdapter.data
            val newData: MutableList<FileListVo> = ArrayList()
            newData.clear()
            newData.addAll(data)
            val delList: MutableList<FileListVo> = ArrayList()
            for (fileListVo in newData) {
                if (fileListVo.picId != null && -1 == fileListVo.picId) {
                    delList.add(fileListVo)
                }
            }
            if (delList.isNotEmpty()) newData.removeAll(delList)
            // The slots left are the limit minus the real files. With limit 4 and 1 file, up to 3
            // can be picked.
            var count: Int? =
                if (moduleFile.limitCount == null) 1 else moduleFile.limitCount!!.minus(newData.size)
            if (count == null) {
                count = 1
            }
            if (count!! < 1) {
                ToastUtils.showShort("最多上传" + moduleFile.limitCount + "个文件")
                return@setOnItemClickListener
            }
            if (moduleFile.limitCount != null) {
                // 图片九宫格上限
                UIUtils.init(moduleFile.limitCount!!)
            }
            // 选择文件相关信息
            val fujian = DialogSelectFujian(context)
            fujian.setType(moduleFile.fileFormat)
            fujian.setActivity(activity)
            fujian.setHandlers(handlers)
            fujian.setCrop(false)
            fujian.setWatermark(true)
            fujian.setCount(count)
            XPopup.Builder(context).asCustom(fujian).show()
        }
    }

    /**
     * Runs on the main looper, so the adapter is updated on the UI thread. What 100 carries the
     * picked FileListVo list, what 300 carries a message for a toast, and every other what is
     * ignored.
     */
    val handlers: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                100 -> {
                    val result = msg.obj as ArrayList<FileListVo>
                    // When the model has no list yet, a new one is created and attached to
                    // fileVos, so later clicks and deletes see the same list.
                    val listinformation = fileVos?.fileList as ArrayList<FileListVo>? ?: ArrayList<FileListVo>().also { fileVos?.fileList = it }
                    val delList: MutableList<FileListVo> = ArrayList()
                    for (it in listinformation) {
                        if (it.picId != null && -1 == it.picId) {
                            delList.add(it)
                        }
                    }
                    // The placeholder is stripped before the picked files are appended, so it can
                    // be put back in last place.
                    if (delList.isNotEmpty()) listinformation.removeAll(delList)
                    listinformation.addAll(result)

                    if (fileVos != null) {
                        // A null limit counts as 0, so no placeholder is added. With limit 3, 1
                        // existing file and 1 picked file, the list becomes two files plus the
                        // placeholder.
                        if (listinformation.size < if (null == fileVos!!.moduleFile.limitCount) 0 else fileVos!!.moduleFile.limitCount!!) {
                            // 最多上传，额外加一个添加item
                            listinformation.add(FileListVo.create(-1))
                        }
                        editAdapter.replaceData(listinformation)
                    }
                    // Runs even when fileVos is null, so the form is re-checked after every merge.
                    activity?.checkForm()
                }
                300 -> T.showShort(msg.obj as String)
                else -> {
                }
            }
        }
    }
}
