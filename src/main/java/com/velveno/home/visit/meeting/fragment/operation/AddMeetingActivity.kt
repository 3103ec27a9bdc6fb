/*
 * Lets the user create a meeting record: pick online or offline mode, a meeting type, an area for
 * offline meetings, a card as SKU, times, text fields and attachments, then save it or submit it
 * after a confirmation. Each picker writes into activity fields and then relies on checkForm to
 * restyle the two buttons. getPostData reads those fields plus the views, rebuilds postMeetingVo
 * and turns it into JSON. Changing the mode resets every dependent choice and attachment, because
 * the type list and the attachment definitions depend on the mode. Save and submit both call
 * getPostData first, since their length checks read the postMeetingVo it has just rebuilt.
 */
package com.velveno.home.visit.meeting.fragment.operation

import com.alibaba.android.arouter.facade.annotation.Route
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.ToastUtils
import com.drake.net.Get
import com.drake.net.Post
import com.drake.net.utils.scopeNetLife
import com.gyf.immersionbar.ImmersionBar
import com.lxj.xpopup.XPopup
import com.velveno.base.activity.BaseActivity
import com.velveno.base.bean.Entity
import com.velveno.base.bean.MyCardBean
import com.velveno.base.bean.post.PostVisitMsg
import com.velveno.base.bean.visit.ResultTypeListData
import com.velveno.base.dialog.ButtomDialog
import com.velveno.base.expand.afterTextChanged
import com.velveno.base.net.Puts
import com.velveno.base.net.ResponseHandler
import com.velveno.base.request.MyCardPresenternewRequest
import com.velveno.base.selector.QRPhotoManager
import com.velveno.base.task.AddressPickTask
import com.velveno.base.utils.Dep
import com.velveno.base.utils.GsonUtils
import com.velveno.base.utils.PickerUtils
import com.velveno.base.utils.SeedlingRequestUtils
import com.velveno.base.utils.deepCopy
import com.velveno.base.widget.toast.T
import com.velveno.date.ResultEnty
import com.velveno.date.ResultFileEnclosure
import com.velveno.date.ResultFileEnclosureData
import com.velveno.date.vo.FileListVo
import com.velveno.date.vo.PostMeetingVo
import com.velveno.home.R
import com.velveno.home.dialog.DialogAddZidingyi
import com.velveno.home.dialog.SelectFujianMeetingViewDialog
import com.velveno.home.net.UtilsNet
import com.velveno.home.visit.meeting.adapter.EnclosureMeetingAdapter
import kotlinx.android.synthetic.main.fragment_add_meeting.*
import okhttp3.FormBody

/**
 * ARouter opens this screen by its path string, and the shown code reads no intent extras.
 */
@Route(path = "/add_meeting/activity")
class AddMeetingActivity : BaseActivity() {
    /**
     * Rebuilt on each getPostData call; the length and count checks in the save and submit paths
     * read it, so they only hold right after that call.
     */
    private var postMeetingVo: PostMeetingVo? = null
    /**
     * The chosen meeting type; its onlineTypeId becomes the first argument of
     * PostMeetingVo.create, and a null value stops both checkForm and getPostData.
     */
    var dictData: ResultTypeListData? = null
    /**
     * Type options cached for the current mode; emptied on every mode change so the next tap
     * reloads them for the other mode.
     */
    private var typeList = ArrayList<ResultTypeListData>()
    /**
     * Area ids written by the area picker; offline meetings require cityId, online meetings skip
     * that check.
     */
    var provinceId: Int? = null
    var cityId: Int? = null
    var countyId: Int? = null
    /**
     * Passed to AddressPickTask.execute on each area tap and copied into PostMeetingVo.
     */
    var provinceString = ""
    var cityString = ""
    var countyString = ""

    /**
     * Selected card; supplies skuId and sku to the post data and is required by both checkForm and
     * getPostData.
     */
    var meetingSkuBean: MyCardBean? = null
    /**
     * Filled by getAreaData on the first SKU tap and reused on later taps.
     */
    private var myCardList = ArrayList<MyCardBean>()
    /**
     * Set to "线上" for online or "线下" for offline once a radio button is checked; the initial empty
     * string makes the type picker refuse to open.
     */
    private var meeting_line: String? = ""

    override fun getLayoutId(): Int {
        return R.layout.fragment_add_meeting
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
        // Reading editImageAdapter here is what creates the lazy adapter.
        fileRecycler.adapter = editImageAdapter
        fileRecycler.isFocusable = false
        fileRecycler.isNestedScrollingEnabled = false
        fileRecycler.setHasFixedSize(true)

        // Callbacks from the adapter's own rows: addResult renames an existing attachment in
        // place, and delResult removes the row at the given position; a null position only redraws
        // the list.
        editImageAdapter.setOnClickLinsener(object : DialogAddZidingyi.resultOnClickLinsener {



            override fun addResult(
                content: String,
                position: Int?,
                data: ResultFileEnclosureData?
            ) {
                if (data != null) {
                    data.name = content
                    editImageAdapter.notifyDataSetChanged()
                }

            }

            override fun delResult(position: Int?, enclosureData: ResultFileEnclosureData) {
                position?.let {
                    editImageAdapter.list.removeAt(it)
                }

                editImageAdapter.notifyDataSetChanged()
            }
        })
        // Offline shows the area and address rows, online shows the channel and link rows;
        // afterwards every dependent choice, text field and attachment is wiped, and checkForm
        // puts the buttons back to the disabled look.
        rp_meeting_line.setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                R.id.rb_online -> {
                    meeting_line = "线上"
                    ll_meeting_area.visibility = View.GONE
                    ll_meeting_area_line.visibility = View.GONE
                    llAddress.visibility = View.GONE
                    llAddress_line.visibility = View.GONE
                    lltype_all.visibility = View.VISIBLE
                    llOnlineChannel.visibility = View.VISIBLE
                    llOnlineChannel_line.visibility = View.VISIBLE
                    llOnlineLink.visibility = View.VISIBLE
                    llOnlineLink_line.visibility = View.VISIBLE
                }
                R.id.rb_online_down -> {
                    meeting_line = "线下"
                    ll_meeting_area.visibility = View.VISIBLE
                    ll_meeting_area_line.visibility = View.VISIBLE
                    lltype_all.visibility = View.VISIBLE
                    llAddress.visibility = View.VISIBLE
                    llAddress_line.visibility = View.VISIBLE
                    llOnlineChannel.visibility = View.GONE
                    llOnlineChannel_line.visibility = View.GONE
                    llOnlineLink.visibility = View.GONE
                    llOnlineLink_line.visibility = View.GONE
                }
            }
            typeList.clear()
            dictData = null
            tv_meeting_type.text = ""

            provinceId = null
            cityId = null
            countyId = null
            tvAreaName.text = ""

            meetingSkuBean = null
            tvSku.text = ""
            clearForm()
            // Without a template the add-file button has nothing to copy, so it is hidden as well.
            enclosureData = null
            editImageAdapter.list.clear()
            editImageAdapter.refreshData(ArrayList())
            tvAddFile.visibility = View.GONE
            ll_select_other.visibility = View.GONE

            checkForm()
        }


        // Types load only when the cache is empty: online asks UtilsNet with ("2", "0") and
        // offline with ("2", "1"); an empty result shows a toast instead of the picker.
        ll_meeting_type.setOnClickListener {
            if (TextUtils.isEmpty(meeting_line)) {
                ToastUtils.showShort("请先选择渠道")
                return@setOnClickListener
            }
            if (typeList.isEmpty()) {
                typeList = if ("线上" == meeting_line) {
                    UtilsNet.getTypeListByLine("2", "0") as ArrayList
                } else {
                    UtilsNet.getTypeListByLine("2", "1") as ArrayList
                }
            }
            if (typeList.isNotEmpty()) {
                // The current dictData is passed in as the preselected item, and
                // DictTypePickListener receives both the dialog and this activity.
                val dialog = ButtomDialog<ResultTypeListData>(this)
                dialog
                    .setData(
                        "会议类型",
                        typeList,
                        dictData,
                        DictTypePickListener(
                            dialog,
                            this
                        )
                    )
                    .show()
            } else {
                ToastUtils.showShort("暂无类型")
            }

        }
        // Each tap starts a new AddressPickTask with the current province, city and county names;
        // AddressPickCallback gets this activity.
        ll_meeting_area.setOnClickListener {
            val task = AddressPickTask(this)
            task.setCallback(AddressPickCallback(this))
            task.execute(*arrayOf(provinceString, cityString, countyString))
        }

        // The first tap fetches the card list and opens the picker from the success callback;
        // later taps reuse the cached list.
        ll_meeting_sku.setOnClickListener {
            if (myCardList.isEmpty()) {
                getAreaData()
            } else {
                showSkuDialog(myCardList)
            }
        }

        //基本信息

        ll_meeting_begin_time.setOnClickListener {
            // After a new begin time is picked, an existing end time that is earlier is cleared;
            // for example begin 14:00 with end 13:00 on the same day blanks the end field. Both
            // strings are parsed with the yyyy-MM-dd HH:mm pattern.
            PickerUtils.selectBeginTime(
                context = this!!,
                beginTime = tvBeginTime.text.toString(),
                pickListener = { year, month, day, hour, minute ->
                    tvBeginTime.text = "$year-$month-$day $hour:$minute"
                    val endTime = tvEndTime.text.toString()
                    if (!TextUtils.isEmpty(endTime)) {//重置结束时间
                        val beginText = tvBeginTime.text.toString()
                        val begin: Long =
                            TimeUtils.string2Date(beginText, "yyyy-MM-dd HH:mm").time
                        val endTime1 =
                            TimeUtils.string2Date(endTime, "yyyy-MM-dd HH:mm").time
                        if (endTime1 < begin) {
                            tvEndTime.text = ""
                        }
                    }
                }
            )
        }
        // The end picker takes the begin time as its lower bound, so it will not open without one.
        ll_meeting_end_time.setOnClickListener {
            val beginTime = tvBeginTime.text.toString()
            if (TextUtils.isEmpty(beginTime)) {
                ToastUtils.showShort("请先选择开始时间")
                return@setOnClickListener
            }
            PickerUtils.selectEndTime(
                context = this!!,
                beginTime = beginTime,
                endTime = tvEndTime.text.toString(),
                pickListener = { year, month, day, hour, minute ->
                    tvEndTime.text = "$year-$month-$day $hour:$minute"
                }
            )
        }

        // Offers the optional attachment definitions collected by getFileList, and selectList is
        // handed to the dialog as the current selection.
        ll_select_other.setOnClickListener {
            if (allNotList.isEmpty()) {
                ToastUtils.showShort("暂无可以选择")
                return@setOnClickListener
            }
            val dialog = SelectFujianMeetingViewDialog(this)
            dialog.setList(allNotList)
            dialog.setSelectList(selectList)
            dialog.setResultListListener(
                FileEnclosureResultListener(
                    this
                )
            )
            XPopup.Builder(this).asCustom(dialog)
                .show()
        }

        // The dialog gets the current attachment list; EnclosureResultListener appends a copy of
        // the custom template for each name entered.
        tvAddFile.setOnClickListener {
            val dialog = DialogAddZidingyi(this)
            dialog.setList2(editImageAdapter.list)
            dialog.setOnClickLinsener(
                EnclosureResultListener(
                    this
                )
            )
            XPopup.Builder(this).asCustom(dialog)
                .show()
        }

        // An empty result from getPostData means a required choice or attachment is missing, and
        // the save stops without a message.
        tvSave.setOnClickListener {
            val postData = getPostData()
            if (TextUtils.isEmpty(postData)) {
                return@setOnClickListener
            }

            val address = postMeetingVo?.address
            if (!TextUtils.isEmpty(address)) {
                if (address!!.length > 50) {
                    T.showShort("会议地址不能超过50个字符")
                    return@setOnClickListener
                }
            }

            val theme = postMeetingVo?.theme
            if (!TextUtils.isEmpty(theme)) {
                if (theme!!.length > 100) {
                    T.showShort("主题不能超过100个字符")
                    return@setOnClickListener
                }
            }
            val onlineChannel = postMeetingVo?.onlineChannel
            if (!TextUtils.isEmpty(onlineChannel)) {
                if (onlineChannel!!.length > 500) {
                    T.showShort("渠道不能超过500个字符")
                    return@setOnClickListener
                }
            }


            // A count too large for Int was stored as Int.MAX_VALUE by getPostData, so it fails
            // here as well.
            val excCount2 = postMeetingVo?.personCount
            if (excCount2 != null) {
                if (excCount2 > 1000) {
                    T.showShort("参会人数不能超过1000人")
                    return@setOnClickListener

                }
            }
            // Both times must be non-empty, and they are parsed with the same pattern the pickers
            // write.
            val beginTime = postMeetingVo?.beginTime
            val endTime = postMeetingVo?.endTime
            if (!TextUtils.isEmpty(beginTime) && !TextUtils.isEmpty(endTime)) {
                val start: Long =
                    TimeUtils.string2Date(beginTime, "yyyy-MM-dd HH:mm").time
                val end: Long =
                    TimeUtils.string2Date(endTime, "yyyy-MM-dd HH:mm").time
                if (end < start) {
                    T.showShort("结束日期不能早于开始日期")
                    return@setOnClickListener
                }
            }
            // The request runs in a scope bound to this activity's lifecycle; on success
            // PostVisitMsg(0) is posted before finishing, otherwise the server message is shown.
            scopeNetLife {
                val response = Post<ResultEnty>("/tgsAPI/meetingBusiness/saveData") {
                    json(
                        SeedlingRequestUtils.getInstance()?.saveMeeting(
                            this@AddMeetingActivity,
                            postData
                        )
                    )
                }.await()

                if (response.success) {
                    ToastUtils.showShort("保存成功")
                    PostVisitMsg(0).post()
                    finish()
                } else {
                    ToastUtils.showShort(response?.msg)
                }
            }


        }
        tvSubmit.setOnClickListener {
            submitMeeting()
        }

        etPeopleNum.afterTextChanged { }
    }
    /**
     * Runs the same getPostData, length and count checks as the save handler, then asks for
     * confirmation before calling submitMeetingNet.
     */
    private fun submitMeeting() {
        val postData = getPostData()
        if (TextUtils.isEmpty(postData)) {
            return
        }

        val address = postMeetingVo?.address
        if (!TextUtils.isEmpty(address)) {
            if (address!!.length > 50) {
                T.showShort("会议地址不能超过50个字符")
                return
            }
        }

        val theme = postMeetingVo?.theme
        if (!TextUtils.isEmpty(theme)) {
            if (theme!!.length > 100) {
                T.showShort("主题不能超过100个字符")
                return
            }
        }
        val onlineChannel = postMeetingVo?.onlineChannel
        if (!TextUtils.isEmpty(onlineChannel)) {
            if (onlineChannel!!.length > 500) {
                T.showShort("渠道不能超过500个字符")
                return
            }
        }

        val excCount = postMeetingVo?.personCount

        if (excCount != null) {
            if (excCount > 1000) {
                T.showShort("开会人数不能超过1000人")
                return
            }
        }

        // Only the confirm button submits; the cancel action is null, so dismissing the dialog
        // sends nothing.
        XPopup.Builder(this)
            .asConfirm(
                "提示",
                "确定是否提交完成",
                "再想想",
                "确定",
                {
                    submitMeetingNet(postData)
                },
                null,
                false,
                R.layout.dialog_center_confirm_ios_new
            )
            .show()

    }

    /**
     * SeedlingRequestUtils wraps the JSON before it is sent through Puts; on success
     * PostVisitMsg(0) is posted and the screen closes.
     */
    fun submitMeetingNet(json: String) {
        scopeNetLife {
            val response = Puts<ResultEnty>("/tgsAPI/conference/submit") {
                json(
                    SeedlingRequestUtils.getInstance()?.submitConference(
                        this@AddMeetingActivity,
                        json
                    )
                )
            }.await()

            if (response.success) {
                ToastUtils.showShort("提交成功")
                PostVisitMsg(0).post()
                finish()
            } else {
                ToastUtils.showShort(response.msg)
            }
        }
    }

    /**
     * Returns the JSON of postMeetingVo, or an empty string when the mode, type, SKU, an offline
     * city or a required attachment is missing; callers treat the empty string as a silent abort.
     */
    private fun getPostData(): String {
        if (meeting_line == null) {
            return ""
        }
        if (dictData == null) {
            return ""
        }
        if (meetingSkuBean == null) {
            return ""
        }
        postMeetingVo =
            dictData?.onlineTypeId?.let {
                PostMeetingVo.create(
                    it, provinceId, cityId, countyId,
                    provinceString, cityString, countyString, meetingSkuBean?.skuId,
                    meetingSkuBean?.sku
                )
            }

        // isOnline is 0 for online and 1 for offline; only the offline mode requires cityId.
        if ("线上" == meeting_line) {
            postMeetingVo?.isOnline = 0
        }
        if ("线下" == meeting_line) {
            postMeetingVo?.isOnline = 1
            if (cityId == null) {
                return ""
            }
        }

        postMeetingVo?.beginTime = tvBeginTime.text.toString()
        postMeetingVo?.endTime = tvEndTime.text.toString()
        postMeetingVo?.address = etAddress.text.toString()
        postMeetingVo?.onlineChannel = etOnlineChannel.text.toString()
        postMeetingVo?.onlineLink = etOnlineLink.text.toString()

        val peopleNum = etPeopleNum.text.toString()
        // For example "12345678901" does not fit in Int, becomes Int.MAX_VALUE, and then fails the
        // 1000-person limit in the callers.
        if (!TextUtils.isEmpty(peopleNum)) {
            // The field takes digits only, so a count past Int's range is simply too many.
            postMeetingVo?.personCount = peopleNum.toIntOrNull() ?: Int.MAX_VALUE
        }

        postMeetingVo?.theme = etTheme.text.toString()


        //附件信息
        val list = editImageAdapter.list
        // Entries with picId -1 are removed from each attachment's file list. Because fileVos is
        // cast and not copied, this removal changes the adapter's own data. A required entry that
        // is left with no files aborts the build.
        for (fileBean in list) {
            val whetherRequire = fileBean.whetherRequire
            var fileVos = fileBean.fileVos as MutableList<FileListVo>?
            if (fileVos == null) {
                fileVos = ArrayList()
            }
            //过滤掉删除的图片
            val delList = ArrayList<FileListVo>()
            for (vo in fileVos) {
                if (vo.picId != null && -1 == vo.picId) {
                    delList.add(vo)
                }
            }
            if (delList.isNotEmpty()) {
                fileVos.removeAll(delList)
            }
            if (whetherRequire != null) {
                if (1 == whetherRequire && fileVos.isEmpty()) {
                    return ""
                }
            }
        }
        // The adapter's list itself, now without the -1 entries, is sent as fileVos.
        postMeetingVo?.fileVos = list


        return GsonUtils.toJson(postMeetingVo!!)

    }


    /**
     * The current meetingSkuBean is shown as preselected, and SkuPickListener receives both the
     * dialog and this activity.
     */
    private fun showSkuDialog(myCardList: ArrayList<MyCardBean>) {
        if (myCardList.isEmpty()) {
            ToastUtils.showShort("暂无疫苗可以选择")
            return
        }
        val dialog = ButtomDialog<MyCardBean>(this)
        dialog
            .setData(
                "选择疫苗",
                myCardList,
                meetingSkuBean,
                SkuPickListener(
                    dialog,
                    this
                )
            )
            .show()
    }


    /**
     * Only restyles the buttons and blocks no clicks. It first applies the disabled look and
     * returns at the first missing requirement; the enabled look is reached only when mode, type,
     * offline city, SKU and all required attachments are present.
     */
    fun checkForm() {
        tvSave.setBackgroundResource(R.drawable.bt_bg_10_no)

        tvSubmit.setTextColor(ContextCompat.getColor(this, R.color.colorAccent_60))

        if (meeting_line == null) {
            return
        }
        if (dictData == null) {
            return
        }
        if ("线下" == meeting_line && cityId == null) {
            return
        }
        if (meetingSkuBean == null) {
            return
        }
        val fileList = editImageAdapter.list
        for (enclosureData1 in fileList) {
            val whetherRequire = enclosureData1.whetherRequire
            val fileVos = enclosureData1.fileVos
            // Copies fileVos into a local list, so filtering out -1 entries here leaves the
            // adapter data unchanged.
            val list = ArrayList<FileListVo>()
            list.clear()
            fileVos?.let { list.addAll(it) }
            //过滤掉删除的图片
            val delList = java.util.ArrayList<FileListVo>()
            for (vo in list) {
                if (vo.picId != null && -1 == vo.picId) {
                    delList.add(vo)
                }
            }
            if (delList.isNotEmpty()) {
                list.removeAll(delList)
            }
            whetherRequire?.let {
                if (1 == whetherRequire) {//必填
                    if (list.isEmpty()) {
                        return
                    }
                }
            }
        }


        tvSave.setBackgroundResource(R.drawable.bt_bg_10)
        tvSubmit.setTextColor(ContextCompat.getColor(this, R.color.colorAccent))
    }


    //非必传附表
    var allNotList = ArrayList<ResultFileEnclosureData>()
    /**
     * allNotList holds the optional, non-custom attachment definitions from getFileList; both
     * lists are cleared by clearForm.
     */
    var selectList = ArrayList<ResultFileEnclosureData>()

    /**
     * Loads attachment definitions for moduleType and sorts them. Required ones go straight into
     * the adapter, optional non-custom ones go into allNotList, and a custom last entry becomes
     * the template. Null data, an empty list or a code other than 200 clears the adapter and hides
     * both buttons.
     */
    fun getFileList(moduleType: Int) {
        scopeNetLife {
            val c = Get<ResultFileEnclosure>("/tgsAPI/file/list?module=2&moduleType=${moduleType}"){
                addHeader("Authorization",variable);
            }.await()
            if (c.code == 200){
                val data = c.data
                if (data!=null){
                    if (data.isNotEmpty()){
                        selectList.clear()
                        allNotList.clear()
                        findViewById<RelativeLayout>(R.id.tvAddFile).visibility = View.GONE
                        findViewById<RelativeLayout>(R.id.ll_select_other).visibility = View.GONE
                        // The last entry is the template for user-defined attachments
                        val last = data[data.size-1]
                        if (last.whetherCustom == 1){
                            // The deep copy keeps the template apart from the same entry if it
                            // also lands in the adapter.
                            enclosureData = Dep(last).deepCopy().a
                            findViewById<RelativeLayout>(R.id.tvAddFile).visibility = View.VISIBLE
                        }
                        val lists = arrayListOf<ResultFileEnclosureData>()
                        // A custom entry that is not required goes into neither list, so it can
                        // only appear through the add-file button.
                        for (d in data){
                            if (d.whetherRequire == 1){
                                lists.add(d)
                            }else if (d.whetherCustom != 1){
                                allNotList.add(d)
                            }
                        }
                        editImageAdapter.refreshData(lists)
                        // Runs after refreshData so that required attachments without files keep
                        // the buttons disabled.
                        checkForm()
                        if (allNotList.isEmpty()){
                            findViewById<RelativeLayout>(R.id.ll_select_other).visibility = View.GONE
                        }else{
                            findViewById<RelativeLayout>(R.id.ll_select_other).visibility = View.VISIBLE
                        }
                    }else{
                        editImageAdapter.refreshData(arrayListOf())
                        findViewById<RelativeLayout>(R.id.ll_select_other).visibility = View.GONE
                        findViewById<RelativeLayout>(R.id.tvAddFile).visibility = View.GONE
                    }
                }else{
                    ToastUtils.showShort("获取数据失败")
                    editImageAdapter.refreshData(arrayListOf())
                    findViewById<RelativeLayout>(R.id.ll_select_other).visibility = View.GONE
                    findViewById<RelativeLayout>(R.id.tvAddFile).visibility = View.GONE
                }
            }else{
                ToastUtils.showShort(c.msg)
                editImageAdapter.refreshData(arrayListOf())
                findViewById<RelativeLayout>(R.id.ll_select_other).visibility = View.GONE
                findViewById<RelativeLayout>(R.id.tvAddFile).visibility = View.GONE
            }
        }
    }

    /**
     * Template for user-defined attachments; it stays null until getFileList finds a custom last
     * entry and is reset on a mode change, and while it is null EnclosureResultListener adds
     * nothing.
     */
    var enclosureData: ResultFileEnclosureData? = null

    /**
     * Sends an empty form body; on success it caches the cards in myCardList and opens the picker,
     * on failure it shows the message.
     */
    fun getAreaData() {
        MyCardPresenternewRequest(
            FormBody.Builder().build(),
            object : ResponseHandler<Entity<ArrayList<MyCardBean>>>() {
                override fun onErrorData(msg: String) {
                    ToastUtils.showShort(msg)
                }

                override fun onSuccessData(result: Entity<ArrayList<MyCardBean>>) {
                    result.let {
                        if (it.isSucessce) {// 请求成功
                            myCardList = it.data
                            showSkuDialog(myCardList)
                        } else {
                            val msg = it.msg
                            if (msg != null) {
                                ToastUtils.showShort(msg)
                            }
                        }
                    }
                }
            }
        ).exeute()
    }


    /**
     * Created on first access, which is the adapter assignment in initView.
     */
    val editImageAdapter by lazy {
        EnclosureMeetingAdapter(this)
    }

    /**
     * Clears the text inputs, the times and the optional attachment lists; the caller resets the
     * adapter and the selections separately.
     */
    private fun clearForm() {
        etAddress.text.clear()
        tvBeginTime.text = ""
        tvEndTime.text = ""
        etPeopleNum.text.clear()
        etTheme.text.clear()
        etOnlineChannel.text.clear()
        etOnlineLink.text.clear()
        selectList.clear()
        allNotList.clear()

    }

    /**
     * After the base handling, every result is also forwarded to QRPhotoManager bound to this
     * activity.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        QRPhotoManager.getInstance().with(this@AddMeetingActivity)
            .onActivityResult(requestCode, resultCode, data)
    }


}
