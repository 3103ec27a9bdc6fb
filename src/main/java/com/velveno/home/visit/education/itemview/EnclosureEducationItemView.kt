/*
 * Renders one attachment slot of a follow-up education form: a required marker, an optional edit
 * button, the slot's name and format/count hint, and a grid of files shown by an EditFileAdapter.
 * setData must run first, because it stores the FileVos and the owning AddEducationActivity that
 * the click listeners and the handlers object read later. The files live in fileVos.fileList and
 * are changed in place. An entry with picId -1 is the "add" tile, appended only while the real
 * file count is below limitCount. New uploads arrive as Message objects on the main-looper
 * handlers, which merge them into the same list and ask the activity to re-check the form.
 */
package com.velveno.home.visit.education.itemview

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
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
import com.velveno.home.visit.education.fragment.operation.AddEducationActivity
import com.zhihu.matisse.internal.utils.UIUtils
import kotlinx.android.synthetic.main.item_education_fujian.view.*

/**
 * 随访教育的附件收集
 */
class EnclosureEducationItemView : LinearLayout {
    // Set by setData and read by handlers when merging uploads, so a message handled before
    // setData finds it null.
    var fileVos: FileVos? = null
    // Cast to Activity for the picker dialog; its checkForm is called after each add or delete.
    var fragment: AddEducationActivity? = null
    // Lazy, so repeated setData calls reuse one adapter and just re-register its listeners.
    private val editAdapter: EditFileAdapter by lazy {
        EditFileAdapter()
    }


    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    // Inflates the item layout into this view; the synthetic references such as tvName resolve
    // against it.
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        View.inflate(context, R.layout.item_education_fujian, this)
    }

    // list and position are only forwarded to the custom-edit dialog along with onClickLinsener;
    // everything else shown comes from fileVos.moduleFile.
    fun setData(
        list: ArrayList<FileVos>,
        fileVos: FileVos,
        onClickLinsener: DialogAddZidingyi.resultOnClickLinsener?,
        position: Int,
        fragment: AddEducationActivity
    ) {
        this.fileVos = fileVos
        this.fragment = fragment
        val moduleFile = fileVos.moduleFile
        val whetherRequire = moduleFile.whetherRequire
        val whetherCustom = moduleFile.whetherCustom
        // Only whetherRequire == 1 shows the marker; INVISIBLE keeps its space in the row.
        if (whetherRequire == null || whetherRequire != 1) {
            //必传
            tvIsBi.visibility = View.INVISIBLE
        } else {
            tvIsBi.visibility = View.VISIBLE
        }
        // Only whetherCustom == 1 shows the edit button; GONE removes its space.
        if (whetherCustom == null || whetherCustom != 1) {
            //编辑
            tvEdit.visibility = View.GONE
        } else {
            tvEdit.visibility = View.VISIBLE
        }
        tvEdit.setOnClickListener { //自定义
            val dialogAddZidingyi = DialogAddZidingyi(context)
            //数据回调
            dialogAddZidingyi.setList(list)  // 所有的附件信息
            dialogAddZidingyi.setEnclosureData(moduleFile)  // 当前点击的某个item数据
            dialogAddZidingyi.setPosition(position)// 当前点击的item position
            dialogAddZidingyi.setOnClickLinsener(onClickLinsener)// 回调列表刷新
            XPopup.Builder(context)
                .asCustom(dialogAddZidingyi)
                .show()
        }
        tvName.text = moduleFile.name
        //获取附件格式
        val fileFormat = moduleFile.fileFormat
        //获取附件数量
        var limitCount: Int? = moduleFile.limitCount
        tvShuoming.text = TUtils.getShowToast(fileFormat, limitCount)
        editAdapter.setDelFileItemListener(object : EditFileAdapter.DelFileItemListener {
            override fun resultDel(item: FileListVo) {
                // The cast keeps the same list object, so removing here changes fileVos.fileList,
                // which checkForm then reads.
                val datas: ArrayList<FileListVo> = fileVos.fileList as ArrayList<FileListVo>
                //删除指定item
                datas.remove(item)
                fragment.checkForm()
                //如果当前是上传加号，需要清楚掉，再重新处理
                val aaa = datas.filter { fileListVo: FileListVo -> -1 == fileListVo.picId }
                if (aaa.isNotEmpty()) {
                    datas.removeAll(aaa)
                }
                // A null limit becomes 0, so the tile is not re-added after a delete; with limit 3
                // and two files left, 2 < 3 and the tile returns.
                if (limitCount == null) {
                    limitCount = 0
                }
                //判断是否是满的
                if (datas.size < limitCount!!) {
                    //增加上传加号
                    datas.add(FileListVo.create(-1))

                }
                editAdapter.replaceData(datas)
            }
        })
        editAdapter.setOnItemClickListener { adapter, view, position ->
            val item: FileListVo = editAdapter.getItem(position)
            // -1是+号
            if (item.picId == -1) {
                //增加
                //如果当前是上传加号，需要清楚掉，再重新处理
                val datas: List<FileListVo> = editAdapter.data
                // A copy, so dropping the add tile for counting does not touch the displayed data.
                val list: ArrayList<FileListVo> = ArrayList<FileListVo>(datas)
                val aaa: List<FileListVo> = list.filter { fileListVo -> -1 == fileListVo.picId }
                if (aaa.isNotEmpty()) {
                    list.removeAll(aaa)
                }

                //计算 剩余可上传的文件数量
                var count: Int? = if (moduleFile.limitCount == null) null else moduleFile.limitCount - list.size
                if (count == null) {
                    count = 1
                }
                // Zero or negative remaining stops here with a toast.
                if (count < 1) {
                    ToastUtils.showShort("最多上传" + moduleFile.limitCount + "个文件")
                    return@setOnItemClickListener
                }
                if (moduleFile.limitCount != null) {
                    UIUtils.init(moduleFile.limitCount)
                }
                val fujian = DialogSelectFujian(context)
                fujian.setType(moduleFile.fileFormat)
                fujian.setActivity(fragment as Activity)
                // The picker reports back through handlers, whose what 100 branch appends the
                // picked files.
                fujian.setHandlers(handlers)
                fujian.setCrop(false)
                fujian.setWatermark(true)
                fujian.setCount(count)
                XPopup.Builder(context).asCustom(fujian).show()
            } else {
                //是上传的附件需要 可以查看
                val picPath = item.picPath
                val loadPicPath = item.loadPicPath
                //判断是视频  图片  还是 文件
                val fileTypeImageId = FileUtilss.getFileTypeImageId(picPath)
                //判断类型  跳转不同的预览页面
                if (fileTypeImageId == R.mipmap.icon_no_video) {
                    //视频
                    XPopup.Builder(context).asCustom(
                        LookVideoDialog(context).apply {
                            setUrl(picPath)
                        }
                    ).show()
                } else if (fileTypeImageId == R.mipmap.leading) {
                    //预览图片
                    val list = arrayListOf(picPath)
                    ImagePreview.getInstance()
                        .setContext(context)
                        .setIndex(0)
                        .setShowDownButton(false)
                        .setImageList(list)
                        .start()
                } else if (fileTypeImageId == R.mipmap.icon_meeting_file ||
                    fileTypeImageId == R.mipmap.icon_meeting_ppt ||
                    fileTypeImageId == R.mipmap.icon_meeting_xlsx ||
                    fileTypeImageId == R.mipmap.icon_meeting_pdf) {  //预览文件
                    // loadPicPath is preferred; picPath is used only when it is null or empty.
                    if (TextUtils.isEmpty(loadPicPath)) {
                        OpenFile.open(context, moduleFile.name.toString(), picPath.toString(), item.picId.toString())
                    } else {
                        OpenFile.open(context, moduleFile.name.toString(), loadPicPath.toString(), item.picId.toString())
                    }
                } else if (fileTypeImageId == 0) {
                    ImagePreview.getInstance()
                        .setContext(context)
                        .setIndex(0)
                        .setShowDownButton(false)
                        .setImageList(arrayListOf(picPath))
                        .start()
                }
            }
        }
        //处理列表展示数据
        val datas = fileVos.fileList as ArrayList<FileListVo>?
        if (datas == null || datas.isEmpty()) {
            // A null or empty list shows only the add tile; this fresh list is not stored in
            // fileVos, while a non-empty list is edited in place.
            val res = arrayListOf<FileListVo>()
            res.add(FileListVo.create(-1))
            editAdapter.replaceData(res)
        } else {  //如果当前是上传加号，需要清楚掉，再重新处理
            val aaa= datas.filter { fileListVo -> -1 == fileListVo.picId}
            if (aaa.isNotEmpty()) {
                datas.removeAll(aaa)
            }
            // limitCount is a captured var, so this null-to-zero change also holds for later
            // deletes.
            if (limitCount == null) {
                limitCount = 0
            }
            //判断是否是满的
            if (datas.size < limitCount!!) {
                //增加上传加号
                datas.add(FileListVo.create(-1))

            }
            editAdapter.replaceData(datas)
        }
        // Attached last, after data and listeners are in place.
        imageRecycler.adapter = editAdapter
    }


    // Bound to the main looper so list and view updates run on the UI thread.
    val handlers = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                100 -> {  //新增的附件
                    // what 100 carries an ArrayList of newly uploaded FileListVo in obj.
                    val fileVoses = msg.obj as ArrayList<FileListVo>
                    // 原始的集合 然后判断当前集合是否含有 +号，如果有直接删除
                    var datas: ArrayList<FileListVo> = fileVos?.fileList as ArrayList<FileListVo>? ?: ArrayList<FileListVo>().also { fileVos?.fileList = it }
                    //如果当前是上传加号，需要清楚掉，再重新处理
                    val aaa = datas.filter { fileListVo -> -1 == fileListVo.picId }
                    if (aaa.isNotEmpty()) {
                        datas.removeAll(aaa)
                    }
                    datas.addAll(fileVoses)

                    //判断是否存在
                    if (fileVos != null) {
                        val moduleFile = fileVos!!.moduleFile
                        //获取附件数量
                        val limitCount = if (moduleFile.limitCount == null) 0 else moduleFile.limitCount
                        // e.g. limit 3 with two old files and one new gives 3, not below 3, so no
                        // add tile.
                        if (datas.size < limitCount) {
                            datas.add(FileListVo.create(-1))
                        }
                    }
                    editAdapter.replaceData(datas)
                    fragment?.checkForm()
                }
                300 -> {  // 提示信息
                    // what 300 carries a String in obj, shown as a short toast.
                    val message = msg.obj as String
                    T.showShort(message)
                }
            }
        }
    }
}
