package com.velveno.home.visit.education.fragment.operation

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.core.content.ContextCompat

import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.ToastUtils
import com.drake.net.Get
import com.drake.net.Post
import com.drake.net.utils.scopeDialog
import com.drake.net.utils.scopeNetLife
import com.gyf.immersionbar.ImmersionBar
import com.lxj.xpopup.XPopup
import com.velveno.base.activity.BaseActivity
import com.velveno.base.bean.post.PostVisitMsg
import com.velveno.base.bean.visit.ResultPeople
import com.velveno.base.bean.visit.ResultPeopleData
import com.velveno.base.selector.QRPhotoManager
import com.velveno.base.utils.GsonUtils
import com.velveno.base.utils.PickerUtils
import com.velveno.base.widget.toast.T
import com.velveno.date.PeopleDirectores
import com.velveno.date.ResultEductionData
import com.velveno.date.ResultEductionEnty
import com.velveno.date.ResultEnty
import com.velveno.date.ResultFileEnclosureData
import com.velveno.date.vo.FileListVo
import com.velveno.date.vo.FileVos
import com.velveno.home.R
import com.velveno.home.dialog.DialogAddZidingyi
import com.velveno.home.dialog.SelectFujianEducationViewDialog
import com.velveno.home.dialog.SelectPeoplePullDialog
import com.velveno.home.visit.education.adapter.EnclosureEditAdapter

import kotlinx.android.synthetic.main.fragment_edit_education_new.*

class EditEducationActivity : BaseActivity() {

    private var educationId: Int? = null
    var enclosureData: ResultFileEnclosureData? = null
    private var postEductionDetails: ResultEductionData? = null

    private val fileAdapter by lazy {
        EnclosureEditAdapter(this@EditEducationActivity)
    }
    var allNotList = ArrayList<FileVos>()
    var selectList = ArrayList<FileVos>()
    private var peopleList = ArrayList<ResultPeopleData>()
    var selectPeople = ArrayList<ResultPeopleData>()


    override fun getLayoutId(): Int {
        return R.layout.fragment_edit_education_new
    }

    override fun initView(savedInstanceState: Bundle?) {
        ImmersionBar.with(this)
            .fitsSystemWindows(true)
            .statusBarDarkFont(true)
            .statusBarColor(R.color.white)
            .navigationBarColor(R.color.white)
            .init()

        iv_back.setOnClickListener {
            finish()
        }

        // A missing extra yields 0, and getData still requests id 0.
        educationId = intent?.getIntExtra("educationId", 0)
        getData(educationId)

        fileRecycler.adapter = fileAdapter
        // The list sits inside the page's scrolling, so it doesn't take focus or scroll on its
        // own.
        fileRecycler.isFocusable = false
        fileRecycler.isNestedScrollingEnabled = false
        fileRecycler.setHasFixedSize(true)
        fileAdapter.setOnClickLinsener(object :
            DialogAddZidingyi.resultOnClickLinsener {
            override fun addResult(
                content: String, position: Int?,
                enclosureData: ResultFileEnclosureData?
            ) {
                // Renames the given item in place; the adapter only needs a redraw.
                enclosureData?.let {
                    enclosureData.name = content
                    fileAdapter.notifyDataSetChanged()
                }
            }

            // Removes by position only when one is given, but the list is refreshed either way.
            override fun delResult(position: Int?, enclosureData: ResultFileEnclosureData) {
                position?.let {
                    fileAdapter.list.removeAt(position)
                }
                fileAdapter.notifyDataSetChanged()
            }
        })

        // 选择开始时间
        ll_education_begin_time.setOnClickListener {
            PickerUtils.selectBeginTime(this, null,
                tvBeginTime1.text.toString()
            ) { year, month, day, hour, minute ->
                tvBeginTime1.text = "$year-$month-$day $hour:$minute"
                tvBeginTime1.setTextColor(ContextCompat.getColor(this, R.color.color_blackd9))

                val endTime = tvEndTime1.text.toString()
                if (!TextUtils.isEmpty(endTime)) {
                    val begin = TimeUtils.string2Date(
                        tvBeginTime1.text.toString(),
                        "yyyy-MM-dd HH:mm"
                    ).time
                    val end = TimeUtils.string2Date(
                        endTime,
                        "yyyy-MM-dd HH:mm"
                    ).time
                    // Picking a begin later than the current end clears the end, so the pair can't
                    // be left inverted.
                    if (end < begin) {
                        tvEndTime1.text = ""
                    }
                }
            }
        }

        // 选择结束时间
        ll_education_end_time.setOnClickListener {
            val begin = tvBeginTime1.text.toString()
            // The end picker is given the begin time, so a begin must exist first.
            if (TextUtils.isEmpty(begin)) {
                ToastUtils.showShort("请先选择开始时间")
                return@setOnClickListener
            }
            PickerUtils.selectEndTime(
                this, begin,
                tvEndTime1.text.toString(), null
            ) { year, month, day, hour, minute ->
                tvEndTime1.text = "$year-$month-$day $hour:$minute"
                tvEndTime1.setTextColor(ContextCompat.getColor(this, R.color.color_blackd9))
            }
        }

        // 发布时间
        llReleaseTime3.setOnClickListener {
            PickerUtils.openNYRPicker(
                this,
                etReleaseTime3
            )
        }

        //执行人员
        llPeople1.setOnClickListener {
            // The user list is fetched on first use, and getPeopleList opens the dialog itself
            // after loading. If the server returns no users, the list stays empty and the next
            // click fetches again.
            if (peopleList.isEmpty()) {
                getPeopleList()
            } else {
                setPeopleList()
            }
        }
        llPeople3.setOnClickListener {
            if (peopleList.isEmpty()) {
                getPeopleList()
            } else {
                setPeopleList()
            }
        }

        //选择附件
        ll_select_other.setOnClickListener {
            // allNotList is empty when the server sent no module files or every one was filtered
            // out by getData.
            if (allNotList.isEmpty()) {
                ToastUtils.showShort("暂无可以选择")
                return@setOnClickListener
            }
            val dialog = SelectFujianEducationViewDialog(this)
            dialog.setList(allNotList)
            dialog.setSelectList(selectList)
            dialog.setResultListListener(object :
                SelectFujianEducationViewDialog.onResultListListener {
                override fun onRefeshResult(refreshList: ArrayList<FileVos>?) {
                    if (refreshList != null && !refreshList.isEmpty()) {
                        // Selected modules are appended to the adapter list and the button state
                        // is recomputed. An empty or null result changes nothing.
                        fileAdapter.list.addAll(refreshList)
                        fileAdapter.notifyDataSetChanged()
                        checkForm()
                    }
                }
            })
            XPopup.Builder(this)
                .asCustom(dialog)
                .show()
        }

        //添加附件
        llAddFile.setOnClickListener {
            val dialog = DialogAddZidingyi(this)
            dialog.setList(fileAdapter.list)
            dialog.setOnClickLinsener(object : DialogAddZidingyi.resultOnClickLinsener {
                override fun addResult(
                    content: String, position: Int?,
                    enclosureData: ResultFileEnclosureData?
                ) {
                    enclosureData?.let {
                        // createBy is the current nickname. The timestamp is in seconds, e.g.
                        // 1700000000123 ms becomes 1700000000.
                        val createBy = UserMessageSp.getNickName()
                        val fileList = FileListVo(
                            null, it.id, null,
                            it.name, content, createBy, System.currentTimeMillis() / 1000, null
                        )
                        val fileVos = FileVos()
                        fileVos.moduleFile = it
                        fileVos.fileList = arrayListOf(fileList)
                        val moreVisitFile = fileAdapter.list
                        // Marks the chosen module with whetherSubmit = 1 before its new entry is
                        // appended to the adapter list.
                        enclosureData.whetherSubmit = 1
                        moreVisitFile.add(fileVos)
                        fileAdapter.notifyDataSetChanged()
                    }
                }

                override fun delResult(position: Int?, enclosureData: ResultFileEnclosureData) {

                }
            })
            XPopup.Builder(this)
                .asCustom(dialog)
                .show()
        }

        tvSave.setOnClickListener {
            // getPostData must run before the checks below. It copies the form into
            // postEductionDetails, and the length and date checks read the edited values from
            // there.
            val postData = getPostData()
            if (TextUtils.isEmpty(postData)) {
                return@setOnClickListener
            }
            println(postData)

            postEductionDetails?.media?.let {
                if (!TextUtils.isEmpty(it)) {
                    if (it.length > 20) {
                        T.showShort("所属媒体不能超过20个字符")
                        return@setOnClickListener
                    }
                }
            }

            postEductionDetails?.mediaAccount?.let {
                if (!TextUtils.isEmpty(it)) {
                    if (it.length > 20) {
                        T.showShort("媒体账号名称不能超过20个字符")
                        return@setOnClickListener
                    }
                }
            }

            postEductionDetails?.title?.let {
                if (!TextUtils.isEmpty(it)) {
                    if (it.length > 50) {
                        T.showShort("标题不能超过50个字符")
                        return@setOnClickListener
                    }
                }
            }

            postEductionDetails?.address?.let {
                if (!TextUtils.isEmpty(it)) {
                    if (it.length > 50) {
                        T.showShort("地址不能超过50个字符")
                        return@setOnClickListener
                    }
                }
            }

            postEductionDetails?.theme?.let {
                if (!TextUtils.isEmpty(it)) {
                    if (it.length > 100) {
                        T.showShort("主题不能超过100个字符")
                        return@setOnClickListener
                    }
                }
            }

            postEductionDetails?.link?.let {
                if (!TextUtils.isEmpty(it)) {
                    if (it.length > 100) {
                        T.showShort("链接不能超过100个字符")
                        return@setOnClickListener
                    }
                }
            }

            val beginTime = postEductionDetails?.beginTime
            val endTime = postEductionDetails?.endTime
            if (!TextUtils.isEmpty(beginTime) && !TextUtils.isEmpty(endTime)) {
                val begin = TimeUtils.string2Date(
                    beginTime!!,
                    "yyyy-MM-dd HH:mm"
                ).time
                val end = TimeUtils.string2Date(
                    endTime!!,
                    "yyyy-MM-dd HH:mm"
                ).time
                // Equal begin and end times pass; only an end strictly earlier is rejected.
                if (end < begin) {
                    T.showShort("结束日期不能早于开始日期")
                    return@setOnClickListener
                }
            }

            // scopeDialog shows a loading dialog during the request. Exceptions land in catch and
            // show a generic toast, while a failed response shows the server message.
            this.scopeDialog {
                val enty = Post<ResultEnty>("/tgsAPI/education/save") {
                    json(postData)
                }.await()
                if (enty.success) {
                    ToastUtils.showShort("保存成功")
                    PostVisitMsg(0).post()
                    finish()
                } else {
                    ToastUtils.showShort(enty.msg)
                }
            }.catch { //局部异常处理
                ToastUtils.showShort("发生异常")
            }
        }
        tvSubmit.setOnClickListener {
            saveEducation()
        }
    }

    private fun saveEducation() {
        // Same order as the save button: getPostData fills postEductionDetails first, then the
        // length and date checks read it.
        val postData = getPostData()
        if (TextUtils.isEmpty(postData)) {
            return
        }
        println(postData)

        postEductionDetails?.media?.let {
            if (!TextUtils.isEmpty(it)) {
                if (it.length > 20) {
                    T.showShort("所属媒体不能超过20个字符")
                    return
                }
            }
        }

        postEductionDetails?.mediaAccount?.let {
            if (!TextUtils.isEmpty(it)) {
                if (it.length > 20) {
                    T.showShort("媒体账号名称不能超过20个字符")
                    return
                }
            }
        }

        postEductionDetails?.title?.let {
            if (!TextUtils.isEmpty(it)) {
                if (it.length > 50) {
                    T.showShort("标题不能超过50个字符")
                    return
                }
            }
        }

        postEductionDetails?.address?.let {
            if (!TextUtils.isEmpty(it)) {
                if (it.length > 50) {
                    T.showShort("地址不能超过50个字符")
                    return
                }
            }
        }

        postEductionDetails?.theme?.let {
            if (!TextUtils.isEmpty(it)) {
                if (it.length > 100) {
                    T.showShort("主题不能超过100个字符")
                    return
                }
            }
        }

        postEductionDetails?.link?.let {
            if (!TextUtils.isEmpty(it)) {
                if (it.length > 100) {
                    T.showShort("链接不能超过100个字符")
                    return
                }
            }
        }

        val beginTime = postEductionDetails?.beginTime
        val endTime = postEductionDetails?.endTime
        if (!TextUtils.isEmpty(beginTime) && !TextUtils.isEmpty(endTime)) {
            val begin = TimeUtils.string2Date(
                beginTime!!,
                "yyyy-MM-dd HH:mm"
            ).time
            val end = TimeUtils.string2Date(
                endTime!!,
                "yyyy-MM-dd HH:mm"
            ).time
            if (end < begin) {
                T.showShort("结束日期不能早于开始日期")
                return
            }
        }

        // The submit request only runs after the user confirms. Cancelling leaves the form and the
        // already-updated postEductionDetails as they are.
        XPopup.Builder(this)
            .asConfirm(
                "提示", "确定是否提交完成",
                "再想想", "确定", {
                    saveEditEducation(postData)
                }, null, false, R.layout.dialog_center_confirm_ios_new
            )
            .show()
    }

    fun saveEditEducation(json: String) {
        // scopeNetLife ties the request to this activity's lifecycle, so leaving the screen
        // cancels it.
        scopeNetLife {
            val enty = Puts<ResultEnty>("/tgsAPI/education/submit") {
                json(json)
            }.await()
            if (enty.success) {
                ToastUtils.showShort("提交成功")
                // Both save and submit post PostVisitMsg(0) on success before closing, so
                // listeners can refresh.
                PostVisitMsg(0).post()
                finish()
            } else {
                ToastUtils.showShort(enty.msg)
            }
        }
    }

    // Public accessors for postEductionDetails, the object that getPostData fills and serializes.
    fun getPostEductionDetails(): ResultEductionData? {
        return postEductionDetails
    }

    fun setPostEductionDetails(postEductionDetails: ResultEductionData?) {
        this.postEductionDetails = postEductionDetails
    }

    fun getData(educationId: Int?) {
        scopeNetLife {
            educationId.let {
                val enty = Get<ResultEductionEnty>("/tgsAPI/education/getById") {
                    param("id", it)
                }.await()
                if (enty.success) {
                    val data = enty.data
                    data?.let {
                        postEductionDetails = it
                        val enclosureData = data.enclosureData
                        val fileVos = enclosureData?.fileVos
                        fileVos?.let {
                            // The casts rely on the parsed lists being ArrayList instances. The
                            // adapter then edits the server's list in place, and getPostData sends
                            // that list back as fileVos.
                            fileAdapter.list = it as ArrayList<FileVos>
                        }
                        // allNotList feeds the "select attachment" dialog. It holds all module
                        // files when nothing is attached yet. Otherwise it is narrowed by
                        // Api.getNotListByModule against the attached fileVos.
                        enclosureData?.moduleFileVos?.let { moduleFile ->
                            allNotList = moduleFile as ArrayList<FileVos>
                            if (fileVos.isNullOrEmpty()) {
                                //当前没有
                                System.out.println("没有必填")
                            } else {
                                val notListByModule =
                                    Api.getNotListByModule(moduleFile, fileVos) as ArrayList<FileVos>
                                allNotList = notListByModule
                            }
                        }

                        it.title?.let { title ->
                            etTitle3.setText(it.title)
                        }
                        it.address?.let { address ->
                            etAddress1.setText(it.address)
                        }
                        it.beginTime?.let { beginTime ->
                            tvBeginTime1.text = beginTime
                        }
                        it.endTime?.let { end ->
                            tvEndTime1.text = end
                        }
                        it.address?.let { address ->
                            etAddress1.setText(address)
                        }
                        // Names are joined with a full-width comma and blank names are skipped.
                        // While the buffer is empty, a blank name appends nothing, so the next
                        // name is treated as the first. The dialog picker joins with "," instead.
                        it.publicityDirector?.let { publicityDirector ->
                            var stringBuffer = StringBuilder()
                            val publicityDirectorVos = it.publicityDirectorVos
                            publicityDirectorVos?.let {
                                it.forEachIndexed { index, s ->
                                    if ("" == stringBuffer.toString()) {
                                        stringBuffer.append(s.name)
                                    } else {
                                        if (TextUtils.isEmpty(s.name)) {
                                            System.out.print("避开")
                                        } else {
                                            stringBuffer.append("，")
                                            stringBuffer.append(s.name)
                                        }
                                    }
                                }
                                etPeople1.text = stringBuffer

                                etPeople3.text = stringBuffer
                                // Preselects the loaded directors, so the people dialog opens with
                                // them ticked and getPostData resends them if untouched.
                                selectPeople = ArrayList(it)
                            }
                        }
                        it.theme?.let { theme ->
                            etTheme1.setText(theme)
                        }
                        it.mediaAccount?.let { mediaAccount ->
                            mediaAccount3.setText(mediaAccount)
                        }
                        it.media?.let { media ->
                            etMedia3.setText(media)
                        }
                        it.playbackNumber?.let { playbackNumber ->
                            etReadNumber3.setText(playbackNumber)
                        }
                        it.link?.let { link ->
                            etLine3.setText(link)
                        }
                        // Type "1" shows the lltype1 section and any other value shows lltype3. A
                        // null type leaves both as the layout sets them. This choice decides which
                        // fields getPostData reads.
                        it.type?.let { type ->
                            if ("1" == type) {
                                lltype1.visibility = View.VISIBLE
                                lltype3.visibility = View.GONE
                            } else {
                                lltype3.visibility = View.VISIBLE
                                lltype1.visibility = View.GONE
                            }

                        }
                        it.releaseTime?.let { releaseTime ->
                            etReleaseTime3.text = releaseTime
                        }
                    }
                    // Runs even when data is null, so the button state always reflects the current
                    // adapter list.
                    checkForm()
                } else {
                    ToastUtils.showShort(enty.msg)
                }
            }
        }
    }

    // Builds the request body from the form. It returns "" when a module with whetherRequire == 1
    // has no file left, and both callers abort on "". Unlike checkForm, it removes picId == -1
    // entries from the adapter's own lists. Modules checked before an early return have already
    // lost them.
    private fun getPostData(): String {
        val moreVisitFile = getFileAdapter().list
        for (list in moreVisitFile) {
            val fileVos = list
            val type = fileVos.moduleFile.whetherRequire
            val fileList = fileVos.fileList
            val iterator = fileList.iterator()
            val resultList = mutableListOf<FileListVo>()
            for (item in iterator) {
                val fileListVo = item as FileListVo
                if (-1 == fileListVo.picId) {
                    resultList.add(fileListVo)
                }
            }
            if (resultList.isNotEmpty()) {
                fileList.removeAll(resultList)
            }
            if (type == 1 && fileList.isEmpty()) {
                return ""
            }
        }
        postEductionDetails?.fileVos = moreVisitFile

        val list = ArrayList<PeopleDirectores>()
        // People without a userId are dropped from publicityDirectors. They can still appear in
        // the joined name text.
        selectPeople.forEach {
            if (it.userId == null) {
                return@forEach
            }
            val organization = PeopleDirectores(null,null,it.nickName,it.userId)
            list.add(organization)
        }
        postEductionDetails?.publicityDirectors = list

        // Only the visible section's fields are copied: lltype1 for type "1", lltype3 otherwise.
        // Blank inputs leave the loaded value in place instead of clearing it.
        if (lltype1.visibility == View.VISIBLE) {
            val tvBeginTimes = tvBeginTime1.text.toString()
            if (!TextUtils.isEmpty(tvBeginTimes)) {
                postEductionDetails?.beginTime = tvBeginTimes
            }

            val endTimes = tvEndTime1.text.toString()
            if (!TextUtils.isEmpty(endTimes)) {
                postEductionDetails?.endTime = endTimes
            }

            val address2 = etAddress1.text.toString()
            if (!TextUtils.isEmpty(address2)) {
                postEductionDetails?.address = address2
            }

            val people1 = etPeople1.text.toString()
            if (!TextUtils.isEmpty(people1)) {
                postEductionDetails?.publicityDirector = people1
            }
            val theme = etTheme1.text.toString()
            if (!TextUtils.isEmpty(theme)) {
                postEductionDetails?.theme = theme
            }
        }

        if (lltype3.visibility == View.VISIBLE) {
            val media2 = etMedia3.text.toString()
            if (!TextUtils.isEmpty(media2)) {
                postEductionDetails?.media = media2
            }
            val title2 = etTitle3.text.toString()
            if (!TextUtils.isEmpty(title2)) {
                postEductionDetails?.title = title2
            }
            val releaseTime = etReleaseTime3.text.toString()
            if (!TextUtils.isEmpty(releaseTime)) {
                postEductionDetails?.releaseTime = releaseTime
            }
            val mediaAccount2 = mediaAccount3.text.toString()
            if (!TextUtils.isEmpty(mediaAccount2)) {
                postEductionDetails?.mediaAccount = mediaAccount2
            }
            val people2 = etPeople3.text.toString()
            if (!TextUtils.isEmpty(people2)) {
                postEductionDetails?.publicityDirector = people2
            }
            val line2 = etLine3.text.toString()
            if (!TextUtils.isEmpty(line2)) {
                postEductionDetails?.link = line2
            }
            val playNumber = etReadNumber3.text.toString()
            if (!TextUtils.isEmpty(playNumber)) {
                postEductionDetails?.playbackNumber = playNumber
            }
            val theme2 = etTheme3.text.toString()
            if (!TextUtils.isEmpty(theme2)) {
                postEductionDetails?.theme = theme2
            }
        }
        // Needs getData to have loaded postEductionDetails. With null, `!!` throws here.
        return GsonUtils.toJson(postEductionDetails!!)
    }

    fun checkForm() {
        // Starts in the disabled look. It switches to enabled only if every required module keeps
        // at least one entry whose picId isn't -1. An empty adapter list counts as complete.
        tvSave.setBackgroundResource(R.drawable.bt_bg_10_no)

        for (list in getFileAdapter().list) {
            val fileVos = list
            val type = fileVos.moduleFile.whetherRequire
            val fileList = fileVos.fileList

            // Filters a copy so that checking the form never removes picId == -1 entries from the
            // adapter's lists. Those entries still don't count as a file.
            val fileListCopy = ArrayList<FileListVo>()
            fileListCopy.clear()
            fileListCopy.addAll(fileList)
            val iterator = fileListCopy.iterator()
            val resultList = mutableListOf<FileListVo>()
            for (item in iterator) {
                val fileListVo = item as FileListVo
                if (-1 == fileListVo.picId) {
                    resultList.add(fileListVo)
                }
            }
            if (resultList.isNotEmpty()) {
                fileListCopy.removeAll(resultList)
            }
            if (type == 1 && fileListCopy.isEmpty()) {
                return
            }
        }
        tvSave.setBackgroundResource(R.drawable.bt_bg_10)
    }

    // Public accessor to the adapter whose list holds the attachments to be sent.
    fun getFileAdapter(): EnclosureEditAdapter {
        return fileAdapter
    }

    private fun getPeopleList() {
        scopeNetLife {
            val requestID = Get<String>("/tgsAPI/user/list")
            val result = com.blankj.utilcode.util.GsonUtils.fromJson(requestID.await(), ResultPeople::class.java)
            // The body is parsed by hand, so success is judged by code == 200 and not by a success
            // flag.
            if (result.code == 200) {
                result.data?.run {
                    peopleList.clear()
                    peopleList.addAll(this)
                    setPeopleList()
                }
            } else {
                T.showShort(result.msg)
            }
        }
    }

    private fun setPeopleList() {
        val dialog = SelectPeoplePullDialog(this)
        dialog.setTitle("选择执行人员")
        dialog.setPeopleList(peopleList)
        dialog.setSetletList(selectPeople)
        dialog.setItemClickener(object : SelectPeoplePullDialog.setItemClickener {
            override fun onClick(list: ArrayList<ResultPeopleData>) {
                // Replaces the selection wholesale. Names are joined with "," into both people
                // fields, so either section shows the same text.
                selectPeople = list
                var content = ""
                selectPeople.forEachIndexed { index, resultPeopleData ->
                    if (index == 0) {
                        content = resultPeopleData.nickName
                    } else {
                        content += ("," + resultPeopleData.nickName)
                    }
                }
                etPeople1.text = content
                etPeople3.text = content
            }
        })
        XPopup.Builder(this)
            .asCustom(dialog)
            .show()
    }

    // Forwards results to QRPhotoManager so photo picks started from this screen are delivered.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        QRPhotoManager.getInstance().with(this).onActivityResult(requestCode, resultCode, data)
    }

}
