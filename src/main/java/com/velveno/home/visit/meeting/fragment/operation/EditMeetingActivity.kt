/*
 * Loads one meeting by id, fills an edit form with its fields and attachment items, and sends the
 * edited record back either directly as a save or, after a confirmation popup, as a submit.
 * getDetailsData is started from initView and is the only place postMeetingVo is set; until it
 * succeeds getSubmitData yields "" and neither button sends anything. The working attachment list
 * lives in editImageAdapter and is fed by the detail response, the optional-item selector dialog
 * and the custom-item dialog, while allNotList and selectList hold what that selector offers and
 * pre-checks. Both send paths first run getSubmitData, which writes the form into postMeetingVo,
 * then the same length, count and time checks; on success a PostVisitMsg(0) is posted and the
 * activity finishes.
 */
package com.velveno.home.visit.meeting.fragment.operation

import com.alibaba.android.arouter.facade.annotation.Route
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.content.Intent
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.ToastUtils
import com.drake.net.Get
import com.drake.net.utils.scopeDialog
import com.gyf.immersionbar.ImmersionBar
import com.lxj.xpopup.XPopup
import com.velveno.base.activity.BaseActivity
import com.velveno.base.bean.post.PostVisitMsg
import com.velveno.base.expand.afterTextChanged
import com.velveno.base.selector.QRPhotoManager
import com.velveno.base.utils.Dep
import com.velveno.base.utils.GsonUtils
import com.velveno.base.utils.PickerUtils
import com.velveno.base.utils.Utils
import com.velveno.base.utils.deepCopy
import com.velveno.base.widget.toast.T
import com.velveno.date.ResultEnty
import com.velveno.date.ResultFileEnclosureData
import com.velveno.date.ResultMeetingDetails
import com.velveno.date.ResultMeetingDetailsData
import com.velveno.date.vo.FileListVo
import com.velveno.home.R
import com.velveno.home.dialog.DialogAddZidingyi
import com.velveno.home.dialog.SelectFujianMeetingViewDialog
import com.velveno.home.net.Puts
import com.velveno.home.visit.meeting.adapter.EnclosureEditMeetingAdapter
import kotlinx.android.synthetic.main.fragment_edit_meeting_new.*

@Route(path = "/edit_meeting/activity")
class EditMeetingActivity : BaseActivity() {
    // Read from the intent extra "meetingId", defaulting to 0 when the extra is absent, and placed
    // into the detail request path.
    private var meetingId: Int? = null
    // The record returned by the detail request; getSubmitData overwrites its fields from the form
    // and serializes it as the request body.
    var postMeetingVo: ResultMeetingDetailsData? = null
    // Template for new custom attachment items: a deep copy of the last loaded item with its
    // fileVos emptied, set only when that item has whetherCustom 1, otherwise null.
    var enclosureData: ResultFileEnclosureData? = null

    private val allNotList = arrayListOf<ResultFileEnclosureData>()//全部可勾选的文件
    private val selectList = arrayListOf<ResultFileEnclosureData>()//已勾选的文件
    // Created lazily on first use; its list is the live attachment list that getSubmitData copies
    // and checkForm inspects.
    val editImageAdapter: EnclosureEditMeetingAdapter by lazy {
        EnclosureEditMeetingAdapter(this)
    }

    override fun getLayoutId() = R.layout.fragment_edit_meeting_new

    override fun initView(savedInstanceState: Bundle?) {
        ImmersionBar.with(this)
            .fitsSystemWindows(true)
            .statusBarDarkFont(true)
            .statusBarColor(R.color.white)
            .navigationBarColor(R.color.white).init()
        iv_back.setOnClickListener { this.finish() }
        meetingId = intent.getIntExtra("meetingId", 0)

        // This only launches the request; the form is filled when the response arrives, after the
        // listeners below are already installed.
        getDetailsData()

        fileRecycler.adapter = editImageAdapter
        fileRecycler.isFocusable = false
        fileRecycler.isNestedScrollingEnabled = false
        fileRecycler.setHasFixedSize(true)
        // Row callbacks: addResult renames the row's item in place, delResult removes the row at
        // the given position; a null position removes nothing but still refreshes.
        editImageAdapter.setOnClickLinsener(object : DialogAddZidingyi.resultOnClickLinsener {
            override fun addResult(
                content: String,
                position: Int?,
                enclosureData: ResultFileEnclosureData?
            ) {
                if (enclosureData != null) {
                    enclosureData.name = content
                    editImageAdapter.notifyDataSetChanged()
                }
            }

            override fun delResult(
                position: Int?,
                enclosureData: ResultFileEnclosureData
            ) {
                if (position != null) {
                    // The position comes from the adapter row, so it must still index
                    // editImageAdapter.list at the time of the call.
                    editImageAdapter.list.removeAt(position)
                }
                editImageAdapter.notifyDataSetChanged()
            }
        })

        ll_education_begin_time.setOnClickListener {
            // After a begin time is picked, an existing end time earlier than it is cleared; both
            // texts are parsed with "yyyy-MM-dd HH:mm". Example: begin 10:30 and end 09:00 on the
            // same day clears the end, while an end equal to the begin is kept.
            PickerUtils.selectBeginTime(this, null, tvBeginTime.text.toString()) { year, month, day, hour, minute ->
                tvBeginTime.text = "${year}-${month}-${day} ${hour}:${minute}"
                tvBeginTime.setTextColor(ContextCompat.getColor(this@EditMeetingActivity, R.color.color_blackd9))
                val endTime = tvEndTime.text.toString()
                if (!TextUtils.isEmpty(endTime)) {
                    val beginMillis = TimeUtils.string2Date(
                        tvBeginTime.text.toString(),
                        "yyyy-MM-dd HH:mm"
                    ).time
                    val endMillis = TimeUtils.string2Date(endTime, "yyyy-MM-dd HH:mm").time
                    if (endMillis < beginMillis) {
                        tvEndTime.text = ""
                    }
                }
            }
        }
        // The end picker opens only once a begin time is shown, and the begin text is passed to
        // PickerUtils.selectEndTime along with the current end text.
        ll_education_end_time.setOnClickListener {
            val beginTime = tvBeginTime.text.toString()
            if (TextUtils.isEmpty(beginTime)) {
                ToastUtils.showShort("请先选择开始时间")
                return@setOnClickListener
            }
            PickerUtils.selectEndTime(this, beginTime, tvEndTime.text.toString(), null) { year, month, day, hour, minute ->
                tvEndTime.text = "${year}-${month}-${day} ${hour}:${minute}"
                tvEndTime.setTextColor(ContextCompat.getColor(this@EditMeetingActivity, R.color.color_blackd9))
            }
        }

        // The selector opens only when optional items exist; it receives the full optional list
        // and the pre-checked list, and each toggle adds or removes the item in the adapter right
        // away.
        ll_select_other.setOnClickListener {
            if (allNotList.isEmpty()) {
                ToastUtils.showShort("暂无可以选择")
                return@setOnClickListener
            }
            val dialog = SelectFujianMeetingViewDialog(this@EditMeetingActivity)
            dialog.setList(allNotList)
            dialog.setSelectList(selectList)
            dialog.setResultListListener(object : SelectFujianMeetingViewDialog.onResultListListener {
                override fun addResult(bean: ResultFileEnclosureData) {
                    editImageAdapter.addData(bean)
                }

                override fun remoreResult(bean: ResultFileEnclosureData) {
                    editImageAdapter.removeData(bean)
                }

            })
            XPopup.Builder(this@EditMeetingActivity).asCustom(dialog).show()
        }

        // New custom items are built from the enclosureData template; if no template was loaded,
        // addResult adds nothing. delResult is left empty, so this dialog cannot remove rows.
        tvAddFile.setOnClickListener {
            val dialog =
                DialogAddZidingyi(this@EditMeetingActivity)
            dialog.setList2(editImageAdapter.list)
            dialog.setOnClickLinsener(object : DialogAddZidingyi.resultOnClickLinsener {
                override fun addResult(
                    content: String,
                    position: Int?,
                    data: ResultFileEnclosureData?
                ) {
                    this@EditMeetingActivity.enclosureData?.let { enclosureData ->
                        val tClone = Dep(enclosureData).deepCopy()
                        tClone.a.name = content
                        tClone.a.fileVos = arrayListOf()//清空以前的数据 重新选择文件
                        tClone.a.createTime = com.velveno.base.utils.TimeUtils.getTodayString()
                        tClone.a.updateTime = com.velveno.base.utils.TimeUtils.getTodayString()
                        editImageAdapter.addData(tClone.a)
                    }
                }

                override fun delResult(
                    position: Int?,
                    enclosureData: ResultFileEnclosureData
                ) {
                }

            })
            //弹窗
            XPopup.Builder(this@EditMeetingActivity).asCustom(dialog).show()
        }

        // Save path: same checks as submitMeeting, but with no confirmation popup, and the body
        // goes to the edit endpoint instead of the submit endpoint.
        tvSave.setOnClickListener {
            val submitData = getSubmitData()
            if (TextUtils.isEmpty(submitData)) {
                return@setOnClickListener
            }
            val v = postMeetingVo

            // When v is null, TextUtils.isEmpty(null) is true, so the check short-circuits before
            // the !! is reached. Example: a 51-character address is rejected, 50 passes.
            if (!TextUtils.isEmpty(v?.address) && v?.address?.length!! > 50) {
                T.showShort("会议地址不能超过50个字符")
                return@setOnClickListener
            }
            if (!TextUtils.isEmpty(v?.theme) && v?.theme?.length!! > 100) {
                T.showShort("主题不能超过100个字符")
                return@setOnClickListener
            }
            if (!TextUtils.isEmpty(v?.onlineChannel) && v?.onlineChannel?.length!! > 500) {
                T.showShort("渠道不能超过500个字符")
                return@setOnClickListener
            }
            // A non-numeric or overflowing people count was stored as Int.MAX_VALUE by
            // getSubmitData, so it is rejected here.
            if (v?.personCount != null && v?.personCount!! > 1000) {
                T.showShort("开会人数不能超过1000人")
                return@setOnClickListener
            }

            // These are read after getSubmitData copied the form text in, so they hold either the
            // picked strings or the loaded values.
            val beginTime = v?.beginTime
            val endTime = v?.endTime
            if (!TextUtils.isEmpty(beginTime) && !TextUtils.isEmpty(endTime)) {
                val beginMillis = TimeUtils.string2Date(
                    beginTime,
                    "yyyy-MM-dd HH:mm"
                ).time
                val endMillis = TimeUtils.string2Date(
                    endTime,
                    "yyyy-MM-dd HH:mm"
                ).time
                if (endMillis < beginMillis) {
                    T.showShort("结束日期不能早于开始日期")
                    return@setOnClickListener
                }
            }
            // scopeDialog runs the request in a coroutine scope tied to a loading dialog; the
            // Authorization header value comes from getVariable.
            scopeDialog {
                Puts<ResultEnty>("/tgsAPI/conference/edit") {
                    json(submitData)
                    addHeader("Authorization", getVariable())
                }.await().let {
                    // Success posts PostVisitMsg(0) and closes the screen; failure shows the
                    // server's msg and keeps the form open for another try.
                    if (it.success) {
                        ToastUtils.showShort("添加成功")
                        PostVisitMsg(0).post()
                        this@EditMeetingActivity.finish()
                    } else {
                        ToastUtils.showShort(it.msg)
                    }
                }
            }
        }

        tvSubmit.setOnClickListener {
            submitMeeting()
        }

        // Only a live warning while typing, shown on each change above 1000 (for example "1001",
        // not "1000"); blocking happens later in the save and submit checks.
        etPeopleNum.afterTextChanged {
            if (!TextUtils.isEmpty(it)) {
                // The field takes digits only, so a count past Int's range is simply too many.
                val parseInt = it.toIntOrNull() ?: Int.MAX_VALUE
                if (parseInt > 1000) {
                    ToastUtils.showShort("参会人数不能超过1000人")
                }
            }
        }
    }

    // Builds the body before validating, because the checks read postMeetingVo only after
    // getSubmitData has copied the form into it.
    private fun submitMeeting() {
        val submitData = getSubmitData()
        if (TextUtils.isEmpty(submitData)) {
            return
        }

        // The let skips everything when postMeetingVo is null, though getSubmitData already
        // returned "" in that case.
        postMeetingVo?.let { v ->
            if (!TextUtils.isEmpty(v.address) && v.address!!.length > 50) {
                T.showShort("会议地址不能超过50个字符")
                return
            }

            if (!TextUtils.isEmpty(v.theme) && v.theme!!.length > 100) {
                T.showShort("主题不能超过100个字符")
                return
            }

            if (!TextUtils.isEmpty(v.onlineChannel) && v.onlineChannel!!.length > 500) {
                T.showShort("渠道不能超过500个字符")
                return
            }

            if (v.personCount != null && v.personCount!! > 1000) {
                T.showShort("开会人数不能超过1000人")
                return
            }

            val beginTime = v.beginTime
            val endTime = v.endTime
            if (!TextUtils.isEmpty(beginTime) && !TextUtils.isEmpty(endTime)) {
                val beginMillis = TimeUtils.string2Date(
                    beginTime,
                    "yyyy-MM-dd HH:mm"
                ).time
                val endMillis = TimeUtils.string2Date(
                    endTime,
                    "yyyy-MM-dd HH:mm"
                ).time
                if (endMillis < beginMillis) {
                    T.showShort("结束日期不能早于开始日期")
                    return
                }
            }

            // Only the confirm button sends; the cancel action is null, so dismissing just closes
            // the popup.
            XPopup.Builder(this).asConfirm("提示", "确定是否提交完成", "再想想", "确定", {
                submitMeetingNet(submitData)
            }, null, false, R.layout.dialog_center_confirm_ios_new).show()
        }

    }

    // Sends an already built JSON body to the submit endpoint; success and failure are handled
    // like the save path.
    fun submitMeetingNet(json: String) {
        scopeDialog {
            Puts<ResultEnty>("/tgsAPI/conference/submit") {
                json(json)
                addHeader("Authorization", getVariable())
            }.await().let {
                if (it.success) {
                    ToastUtils.showShort("提交成功")
                    PostVisitMsg(0).post()
                    this@EditMeetingActivity.finish()
                } else {
                    ToastUtils.showShort(it.msg)
                }
            }
        }
    }

    // Copies non-empty form fields into postMeetingVo and returns it as JSON. An empty field
    // leaves the loaded value in place, so clearing a field does not clear it on the server.
    // Returns "" when a required attachment item has no real file, and both callers treat "" as
    // "stop". It also returns "" while postMeetingVo has not been set by a successful
    // getDetailsData.
    private fun getSubmitData(): String {
        val beginTime = tvBeginTime.text.toString()
        if (!TextUtils.isEmpty(beginTime)) {
            postMeetingVo?.beginTime = beginTime
        }
        val endTime = tvEndTime.text.toString()
        if (!TextUtils.isEmpty(endTime)) {
            postMeetingVo?.endTime = endTime
        }
        val address = etAddress.text.toString()
        if (!TextUtils.isEmpty(address)) {
            postMeetingVo?.address = address
        }
        val peopleNum = etPeopleNum.text.toString()
        if (!TextUtils.isEmpty(peopleNum)) {
            // Non-numeric or overflowing text becomes Int.MAX_VALUE, which then fails the 1000
            // limit. Example: "99999999999" is stored as Int.MAX_VALUE.
            postMeetingVo?.personCount = peopleNum.toIntOrNull() ?: Int.MAX_VALUE
        }
        val theme = etTheme.text.toString()
        if (!TextUtils.isEmpty(theme)) {
            postMeetingVo?.theme = theme
        }
        val onlineChannel = etOnlineChannel.text.toString()
        if (!TextUtils.isEmpty(onlineChannel)) {
            postMeetingVo?.onlineChannel = onlineChannel
        }
        val onlineLink = etOnlineLink.text.toString()
        if (!TextUtils.isEmpty(onlineLink)) {
            postMeetingVo?.onlineLink = onlineLink
        }

        // Data-class copy yields new item objects with new fileVos lists; the other fields still
        // refer to the same objects as the adapter's items.
        val list = ArrayList(editImageAdapter.list.map { it.copy(fileVos = it.fileVos?.let { f -> ArrayList(f) }) })

        for (data in list) {
            val whetherRequire = data.whetherRequire
            var fileVos = data.fileVos
            if (fileVos == null) {
                fileVos = arrayListOf()
            }
            val removeBeanList = arrayListOf<FileListVo>()

            for (fileListVo in fileVos) {
                // Entries whose picId is -1 are not counted as files and are left out of what is
                // submitted.
                if (-1 == fileListVo.picId) {
                    removeBeanList.add(fileListVo)
                }
            }
            // Each item and its file list were copied above, so picId -1 entries are removed only
            // from the copy that is submitted. A null fileVos is replaced by a fresh list that is
            // never stored back.
            val newFileVos = fileVos as ArrayList<FileListVo>
            if (removeBeanList.isNotEmpty()) {
                newFileVos.removeAll(removeBeanList)
            }
            // The first required item with no counted file ends the call with "", without a
            // message. Example: a required item whose only entry has picId -1 blocks both save and
            // submit.
            if (whetherRequire != null && whetherRequire == 1) {
                if (newFileVos.isEmpty()) {
                    return ""
                }
            }
        }

        // The cleaned copy replaces postMeetingVo.fileVos and stays there; the adapter's list is
        // not touched.
        postMeetingVo?.fileVos = list

        // The elvis return yields "" when postMeetingVo is still null, so nothing is serialized
        // before the details have loaded.
        return GsonUtils.toJson(postMeetingVo ?: return "")
    }

    /**
     * 查询详情
     */
    fun getDetailsData() {
        // Fetches the meeting by meetingId; on success every form field and the attachment list
        // are filled from the response, and on failure only the server message is shown.
        scopeDialog {
            Get<ResultMeetingDetails>("/tgsAPI/conference/$meetingId") {
                addHeader("Authorization", getVariable())
            }.await().let {
                if (it.success) {
                    postMeetingVo = it.data
                    tvType.text = postMeetingVo?.conferenceTypeName

                    // Only the exact string "1" selects the address rows; any other value,
                    // including null, shows the online channel and link rows.
                    if ("1" == postMeetingVo?.isOnline) {
                        tv_meeting_line.text = "线下"

                        llAreaName.visibility = View.VISIBLE
                        llAddress_line.visibility = View.VISIBLE
                        llAddress.visibility = View.VISIBLE

                        llOnlineChannel.visibility = View.GONE
                        llOnlineChannel_line.visibility = View.GONE
                        llOnlineLink.visibility = View.GONE

                        tvAreaName.text =
                            ("" + postMeetingVo?.province + "-" + postMeetingVo?.city + "-" + postMeetingVo?.county)
                    } else {
                        tv_meeting_line.text = "线上"

                        llAreaName.visibility = View.GONE
                        llAddress_line.visibility = View.GONE
                        llAddress.visibility = View.GONE

                        llOnlineChannel.visibility = View.VISIBLE
                        llOnlineChannel_line.visibility = View.VISIBLE
                        llOnlineLink.visibility = View.VISIBLE
                    }

                    tvSku.text = postMeetingVo?.skuName
                    var beginTime = postMeetingVo?.beginTime
                    if (!TextUtils.isEmpty(beginTime)) {
                        // Loaded times are reformatted by getString2yyss before display, and that
                        // text is what getSubmitData later copies back.
                        beginTime =
                            com.velveno.base.utils.TimeUtils.getString2yyss(beginTime!!)
                        tvBeginTime.text = beginTime
                    }

                    var endTime = postMeetingVo?.endTime
                    if (!TextUtils.isEmpty(endTime)) {
                        endTime =
                            com.velveno.base.utils.TimeUtils.getString2yyss(endTime!!)
                        tvEndTime.text = endTime
                    }

                    val address = postMeetingVo?.address
                    if (!TextUtils.isEmpty(address)) {
                        etAddress.setText(address)
                    }

                    val personCount = postMeetingVo?.personCount
                    if (personCount != null) {
                        etPeopleNum.setText("" + personCount)
                    }

                    val theme = postMeetingVo?.theme
                    if (!TextUtils.isEmpty(theme)) {
                        etTheme.setText(theme)
                    }

                    // Channel and link are set even when null, unlike the other fields, which are
                    // set only when non-empty.
                    etOnlineChannel.setText(postMeetingVo?.onlineChannel)
                    etOnlineLink.setText(postMeetingVo?.onlineLink)

                    val list = (postMeetingVo?.fileVos ?: arrayListOf<ResultFileEnclosureData>()) as ArrayList<ResultFileEnclosureData>
                    //附件回显
                    tvAddFile.visibility = View.GONE
                    if (list.isNotEmpty()) {
                        //先获取标识为whetherCustom的实体类
                        val last = list[list.size - 1]
                        // Only the last item is checked for whetherCustom; custom items elsewhere
                        // in the list do not produce a template.
                        if (last.whetherCustom == 1) {
                            enclosureData = Dep(last).deepCopy().a
                            enclosureData?.fileVos = arrayListOf()
                            tvAddFile.visibility = View.VISIBLE
                        }

                        val isShowList = arrayListOf<ResultFileEnclosureData>()
                        selectList.clear()
                        allNotList.clear()
                        // Sorting: required items are always shown and never offered in the
                        // selector; non-custom optional items are offered; optional items that
                        // already have files are shown, and the non-custom ones start checked.
                        // Example: a non-custom optional item with two files ends up in all three
                        // lists.
                        for (data in list) {
                            val fileVos = data.fileVos
                            if (data.whetherRequire != null && data.whetherRequire == 1) {
                                isShowList.add(data)
                                continue
                            }
                            if (data.whetherCustom == null || data.whetherCustom != 1) {//自定义就不显示了
                                allNotList.add(data)
                            }
                            if (fileVos != null && fileVos.isNotEmpty()) {
                                isShowList.add(data)
                                if (data.whetherCustom == null || data.whetherCustom != 1) {
                                    selectList.add(data)
                                }

                            }
                        }
                        if (allNotList.isEmpty()) {
                            ll_select_other.visibility = View.GONE
                        } else {
                            ll_select_other.visibility = View.VISIBLE

                            // With a template present, the last item and the template are removed
                            // from the offered list; ArrayList.remove leaves the list unchanged
                            // when neither is found.
                            enclosureData?.let {
                                allNotList.remove(last)
                                allNotList.remove(it)
                            }

                        }
                        // Runs only for a non-empty response list, so an empty list leaves the
                        // adapter's current contents in place.
                        editImageAdapter.refreshData(isShowList)
                    }

                    // Sets the save button's look once, from the freshly loaded attachment list.
                    checkForm()

                    Utils.scrollView1Top(scrollView)

                } else {
                    ToastUtils.showShort(it.msg)
                }
            }
        }
    }

    /**
     * 判断附件是否全部上传
     */
    fun checkForm() {
        // Starts with the no-state background and returns at the first required item without a
        // counted file; the normal background is set only when every required item passes, and
        // only the background resource is switched.
        tvSave.setBackgroundResource(R.drawable.bt_bg_10_no)
        val list = editImageAdapter.list
        for (data in list) {
            val whetherRequire = data.whetherRequire
            val fileVos = data.fileVos

            // Works on a copied list, so dropping picId -1 entries here does not change the
            // adapter's items.
            val newFileVos = arrayListOf<FileListVo>()
            newFileVos.clear()
            if (fileVos != null) {
                newFileVos.addAll(fileVos)
            }

            val removeBeanList = arrayListOf<FileListVo>()

            for (fileListVo in newFileVos) {
                if (-1 == fileListVo.picId) {
                    removeBeanList.add(fileListVo)
                }
            }
            if (removeBeanList.isNotEmpty()) {
                newFileVos.removeAll(removeBeanList)
            }
            if (whetherRequire != null && whetherRequire == 1) {
                if (newFileVos.isEmpty()) {
                    return
                }
            }
        }
        tvSave.setBackgroundResource(R.drawable.bt_bg_10)
    }

    // Forwards every activity result to QRPhotoManager bound to this activity, so photo picks
    // started through it get their result.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        QRPhotoManager.getInstance().with(this).onActivityResult(requestCode, resultCode, data)
    }
}
