/*
 * Binds one attachment slot of the meeting edit form: a label, a required marker, an optional edit
 * button and a five-column grid of files. The slot's `data.fileVos` list is the shared state.
 * `setData` normalizes it, and so does each delete or add. Each time, any entry with `picId` -1 is
 * removed, and a single one is appended again while the real files number fewer than `limitCount`.
 * Tapping a real file opens a viewer chosen by its file-type icon. Tapping the `picId` -1 entry
 * opens a picker limited to the slots that remain. After a delete or an add,
 * `activity.checkForm()` is called.
 */
package com.velveno.home.visit.meeting.itemview

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.GridLayoutManager
import cc.shinichi.library.ImagePreview
import com.blankj.utilcode.util.ToastUtils
import com.lxj.xpopup.XPopup
import com.velveno.base.widget.toast.T
import com.velveno.base.widget.toast.TUtils
import com.velveno.date.ResultFileEnclosureData
import com.velveno.date.vo.FileListVo
import com.velveno.home.R
import com.velveno.home.callback.FileCallback
import com.velveno.home.callback.TypeFile
import com.velveno.home.dialog.DialogAddZidingyi
import com.velveno.home.dialog.DialogSelectFujian
import com.velveno.home.dialog.LookVideoDialog
import com.velveno.home.utils.FileUtilss
import com.velveno.home.utils.OpenFile
import com.velveno.home.visit.education.adapter.EditFileAdapter
import com.velveno.home.visit.meeting.fragment.operation.EditMeetingActivity
import com.zhihu.matisse.internal.utils.UIUtils
import kotlinx.android.synthetic.main.item_education_fujian.view.*

class EnclosureEditMeetingItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    // Runs before the `handlers` initializer and must run before `setData`, which reads views from
    // this inflated layout.
    init {
        View.inflate(context,R.layout.item_education_fujian,this)
    }

    // Uses the main looper, so code on any thread can post a message and the toast still shows on
    // the UI thread. Only `what` 300 is handled, and its `obj` must be a String or the cast
    // throws.
    private  val handlers: Handler =
        object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                if (msg.what==300) {
                    T.showShort(msg.obj as String)
                }
            }
        }

    fun getHandlers(): Handler {
        return handlers
    }

    // Every call builds a new adapter, and its listeners capture `data`, `count`, `position` and
    // `activity` from this call.
    fun setData(
        list: ArrayList<ResultFileEnclosureData>,
        data: ResultFileEnclosureData,
        onClickLinsener: DialogAddZidingyi.resultOnClickLinsener?,
        position:Int,
        activity: EditMeetingActivity
    ){
        val adapter= EditFileAdapter()
        val whetherRequire= data.whetherRequire
        val whetherCustom= data.whetherCustom
        // `INVISIBLE` hides the marker but keeps its space, while `GONE` on the edit button below
        // removes it from the layout.
        if (whetherRequire!=null&&whetherRequire==1){
            tvIsBi.visibility= View.VISIBLE
        }else{
            tvIsBi.visibility= View.INVISIBLE
        }
        if (whetherCustom!=null&&whetherCustom==1){
            tvEdit.visibility= View.VISIBLE
        }else{
            tvEdit.visibility= View.GONE
        }
        // The dialog gets the whole list, this entry and its position, and sends its result
        // through `onClickLinsener`.
        tvEdit.setOnClickListener {
            val dialog = DialogAddZidingyi(context)
            dialog.setList2(list)
            dialog.setEnclosureData(data)
            dialog.setPosition(position)
            dialog.setOnClickLinsener(onClickLinsener)
            XPopup.Builder(context)
                .asCustom(dialog)
                .show()
        }
        tvName.text= data.name
        var flag= data.fileFormat
        var count= data.limitCount
        tvShuoming.text = TUtils.getShowToast(flag,count)
        imageRecycler.layoutManager = GridLayoutManager(context, 5)
        imageRecycler.isFocusable = false
        // For example, with `limitCount` 3 and a stored list of 2 files plus a -1 entry, the -1
        // entry is removed and then added back because 2 < 3. With 3 files, no -1 entry is added.
        if (null != data.fileVos && data.fileVos?.isNotEmpty()!!) {
            // The list is mutated in place, so `fileVos` must already hold an `ArrayList` here.
            val list2: ArrayList<FileListVo> = data.fileVos as ArrayList<FileListVo>
            val noList =
                list2.filter { it.picId != null && -1 == it.picId }
            if (noList.isNotEmpty()) {
                list2.removeAll(noList)
            }
            // `count` is a captured `var`, so setting it to 0 here also carries into the delete
            // listener.
            if (null==count){
                count=0
            }
            if (list2.size < count!!) {
                list2.add(FileListVo.create(-1))
            }
            data.fileVos= list2
            adapter.replaceData(list2)
        } else {
            val list2: ArrayList<FileListVo> = arrayListOf()
            list2.add(FileListVo.create(-1))
            data.fileVos= list2
            adapter.replaceData(list2)
        }
        imageRecycler.adapter= adapter

        adapter.setDelFileItemListener(object : EditFileAdapter.DelFileItemListener {
            override fun resultDel(item: FileListVo) {
                val datas: ArrayList<FileListVo> = data.fileVos as ArrayList<FileListVo>
                datas.remove(item)
                // `checkForm` runs after the removal but before the -1 entry is restored.
                activity.checkForm()
                val noList2 = datas.filter { it.picId != null && -1 == it.picId }
                if (noList2.isNotEmpty()) {
                    datas.removeAll(noList2)
                }
                // This is reached with `count` still null when binding took the empty-list branch,
                // which never normalizes it.
                if (null==count){
                    count=0
                }
                if (datas.size < count!!) {
                    datas.add(FileListVo.create(-1))
                }
                data.fileVos= datas
                adapter.replaceData(datas)
            }
        })

        // Inside this lambda, `position` means the tapped grid index and hides the slot's
        // `position` parameter.
        adapter.setOnItemClickListener { _, _, position ->
            val item = adapter.getItem(position) as FileListVo
            // A null `picId` also counts as a real file here.
            if (item.picId == null || item.picId != -1) {
                val picPath = item.picPath
                var loadPicPath = item.loadPicPath

                // The icon id returned for the path picks the viewer. It can be the video dialog,
                // an image preview, the document opener, or an image preview again for 0. Any
                // other id does nothing.
                val typeImageId = FileUtilss.getFileTypeImageId(picPath)
                if (typeImageId == R.mipmap.icon_no_video) {
                    val dialog = LookVideoDialog(context)
                    dialog.setUrl(picPath)
                    XPopup.Builder(context)
                        .asCustom(dialog)
                        .show()
                } else if (typeImageId == R.mipmap.leading) {
                    ImagePreview
                        .getInstance()
                        // 上下文
                        .setContext(context)
                        // 设置从第几张开始看
                        .setIndex(0)
                        // 不显示下载按钮
                        .setShowDownButton(false)
                        // 图片列表
                        .setImageList(arrayListOf(picPath))
                        .start()
                } else if (typeImageId == R.mipmap.icon_meeting_file ||
                    typeImageId == R.mipmap.icon_meeting_ppt ||
                    typeImageId == R.mipmap.icon_meeting_xlsx ||
                    typeImageId == R.mipmap.icon_meeting_pdf
                ) {
                    // `loadPicPath` is used when it is non-empty. With `"" +`, a null value turns
                    // into the text "null".
                    if (TextUtils.isEmpty(loadPicPath)) {
                        OpenFile.open(context, "" + data.name, "" + picPath,"" + item.picId)
                    } else {
                        OpenFile.open(context, "" + data.name, "" + loadPicPath,"" + item.picId)
                    }
                } else if (typeImageId == 0) {
                    ImagePreview
                        .getInstance()
                        // 上下文
                        .setContext(context)
                        // 设置从第几张开始看
                        .setIndex(0)
                        // 不显示下载按钮
                        .setShowDownButton(false)
                        // 图片列表
                        .setImageList(arrayListOf(picPath))
                        .start()
                }
                // This return keeps real files from reaching the picker below.
                return@setOnItemClickListener
            }
            // The count is taken from a copy, so removing the -1 entry leaves the adapter's own
            // list untouched.
            val datas = adapter.data
            val datasTemp = arrayListOf<FileListVo>()
            datasTemp.clear()
            datasTemp.addAll(datas)
            val noList3 = datasTemp.filter { it.picId != null && -1 == it.picId }
            if (noList3.isNotEmpty()) {
                datasTemp.removeAll(noList3)
            }
            // For example, with limit 5 and 3 real files the remainder is 2. With limit 0 and an
            // empty list the remainder is 0, so the toast shows. A null limit allows 1.
            var remainder =  data.limitCount?.minus(datasTemp.size) ?: 1
            if (remainder < 1) {
                ToastUtils.showShort("最多上传" + data.limitCount + "个文件")
                return@setOnItemClickListener
            }
            data.limitCount?.let { UIUtils.init(it) }
            // The picker is told how many files it may return through `setCount(remainder)`, and
            // it gets `handlers` for its messages.
            val dialog = DialogSelectFujian(context)
            dialog.setType( data.fileFormat)
            dialog.setActivity(activity as Activity)
            dialog.setHandlers(handlers)
            dialog.setCrop(false)
            dialog.setWatermark(true)
            dialog.setCount( remainder)
            dialog.setCallback(object : FileCallback {
                override fun onCompleted(list: ArrayList<FileListVo>, type: TypeFile) {
                    // When `fileVos` is null, the picked files start a new list.
                    if (null==data.fileVos){
                        val list2: ArrayList<FileListVo> = arrayListOf()
                        list2.addAll(list)
                        // A null `limitCount` counts as 0 here, so no -1 entry is added back. This
                        // differs from the click path, where a null limit allows 1 more file.
                        if (list2.size <(data?.limitCount?:0)) {
                            list2.add(FileListVo.create(-1))
                        }
                        data.fileVos= list2
                        adapter.replaceData(list2)
                    }else{
                        val datas: ArrayList<FileListVo> = data.fileVos as ArrayList<FileListVo>
                        // Removing the -1 entry before `addAll` keeps it at the end of the grid
                        // after the merge.
                        val noList4 = datas.filter { it.picId != null && -1 == it.picId }
                        if (noList4.isNotEmpty()) {
                            datas.removeAll(noList4)
                        }
                        datas.addAll(list)
                        if (datas.size < (data?.limitCount?:0  )) {
                            datas.add(FileListVo.create(-1))
                        }
                        data.fileVos= datas
                        adapter.replaceData(datas)
                    }
                    // This runs after `fileVos` and the adapter are updated, so the form check
                    // sees the new files.
                    activity.checkForm()
                }
            })
            XPopup.Builder(context)
                .asCustom(dialog)
                .show()
        }
    }
}
