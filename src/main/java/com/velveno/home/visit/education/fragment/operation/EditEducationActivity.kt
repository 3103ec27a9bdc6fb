/*
 * Loads one education record by the id in the intent, fills an online or offline form from it, and
 * lets the user edit times, people and attachment groups before sending it back. getData fills
 * postEductionDetails and the shared lists (selectPeople, allNotList, selectList and the adapter's
 * list), and the click handlers and dialogs then change those lists in place. Both save paths
 * first call getPostData, which copies the visible form and the adapter's attachments into
 * postEductionDetails and serialises it. They then check length and time limits. Save posts to the
 * save endpoint at once, while submit asks for confirmation and then sends to the submit endpoint.
 */
package com.velveno.home.visit.education.fragment.operation

import com.alibaba.android.arouter.facade.annotation.Route
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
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
import com.velveno.base.utils.Dep
import com.velveno.base.utils.GsonUtils
import com.velveno.base.utils.PickerUtils
import com.velveno.base.utils.Utils
import com.velveno.base.utils.deepCopy
import com.velveno.base.widget.toast.T
import com.velveno.date.PeopleDirectores
import com.velveno.date.ResultEductionData
import com.velveno.date.ResultEductionDetails
import com.velveno.date.ResultEnty
import com.velveno.date.ResultFileEnclosureData
import com.velveno.date.vo.FileListVo
import com.velveno.date.vo.FileVos
import com.velveno.home.R
import com.velveno.home.dialog.DialogAddZidingyi
import com.velveno.home.dialog.SelectFujianEducationViewDialog
import com.velveno.home.dialog.SelectPeoplePullDialog
import com.velveno.home.net.Puts
import com.velveno.home.visit.education.adapter.EnclosureEditAdapter
import kotlinx.android.synthetic.main.fragment_edit_education_new.*
import kotlinx.coroutines.coroutineScope

@Route(path = "/edit_education/activity")
class EditEducationActivity : BaseActivity() {

    /**
     * Read once from the intent in initView; a missing extra gives 0, and that 0 is still put into
     * the detail request path.
     */
    private var educationId: Int? = null
    /**
     * Template for new custom attachment groups, set by getData only when the last loaded group is
     * custom; it stays null otherwise.
     */
    var enclosureData: ResultFileEnclosureData? = null
    /**
     * The loaded record. getPostData writes the form into this same object, so after any save
     * attempt it already holds the edited values.
     */
    private var postEductionDetails: ResultEductionData? = null

    internal val fileAdapter by lazy {
        EnclosureEditAdapter(this@EditEducationActivity)
    }
    /**
     * Optional, non-custom groups that the select-attachment dialog may offer; only getData adds
     * to it.
     */
    var allNotList = ArrayList<FileVos>()
    /**
     * Optional, non-custom groups that already had files when loaded; handed to the selector
     * dialog as its current picks.
     */
    var selectList = ArrayList<FileVos>()
    /**
     * Cache of all users; empty until the first people tap fetches it.
     */
    private var peopleList = ArrayList<ResultPeopleData>()
    /**
     * Chosen directors. getData seeds it from the record, the people dialog replaces it whole, and
     * getPostData turns it into publicityDirectors.
     */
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

        // getData only launches a request, so its results arrive after initView has finished
        // wiring the views below.
        educationId = intent?.getIntExtra("educationId", 0)
        getData(educationId)

        fileRecycler.adapter = fileAdapter
        // Focus and nested scrolling are turned off so the list sits inside the outer ScrollView.
        fileRecycler.isFocusable = false
        fileRecycler.isNestedScrollingEnabled = false
        fileRecycler.setHasFixedSize(true)
        fileAdapter.setOnClickLinsener(object :
            DialogAddZidingyi.resultOnClickLinsener {
            override fun addResult(
                content: String, position: Int?,
                enclosureData: ResultFileEnclosureData?
            ) {
                // Renames the given group and redraws the list; a null group is ignored.
                enclosureData?.let {
                    enclosureData.name = content
                    fileAdapter.notifyDataSetChanged()
                }
            }

            override fun delResult(position: Int?, enclosureData: ResultFileEnclosureData) {
                // A null position removes nothing, but the list is still redrawn.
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

                // If an end time is already set and falls before the new begin time, the end text
                // is cleared, so the user must pick it again.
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
                    if (end < begin) {
                        tvEndTime1.text = ""
                    }
                }
            }
        }

        // 选择结束时间
        ll_education_end_time.setOnClickListener {
            // The end picker takes the begin text as an argument, so a blank begin time blocks it
            // with a hint.
            val begin = tvBeginTime1.text.toString()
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
            // The first tap fetches users and opens the dialog when they arrive; later taps reuse
            // the cache. The online and offline people rows share this path.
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
            // Only getData fills allNotList, so an empty list means no optional group can be
            // offered.
            if (allNotList.isEmpty()) {
                ToastUtils.showShort("暂无可以选择")
                return@setOnClickListener
            }
            val dialog = SelectFujianEducationViewDialog(this)
            dialog.setList(allNotList)
            dialog.setSelectList(selectList)
            // Each pick or unpick goes straight to the adapter.
            dialog.setResultListListener(FileResultListener(this))
            XPopup.Builder(this)
                .asCustom(dialog)
                .show()
        }

        //添加附件
        llAddFile.setOnClickListener {
            val dialog = DialogAddZidingyi(this)
            dialog.setList(fileAdapter.list)
            // A new custom item is a renamed copy of the custom template that getData kept.
            dialog.setOnClickLinsener(EnclosureResultListener(this))
            XPopup.Builder(this)
                .asCustom(dialog)
                .show()
        }

        // Save runs the same getPostData and checks as submit, but posts without confirmation to
        // the save endpoint.
        tvSave.setOnClickListener {
            val postData = getPostData()
            // Empty JSON means a required group has no real file or no record is loaded; the tap
            // then ends without a message.
            if (TextUtils.isEmpty(postData)) {
                return@setOnClickListener
            }
            println(postData)

            // The limits run on postEductionDetails after getPostData has copied the form into it.
            // For example, a 21-character media name stops here, while an empty or null one
            // passes.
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

            // Both times are parsed with the minute pattern, and the order check is skipped when
            // either one is blank.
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
                    return@setOnClickListener
                }
            }

            // scopeDialog shows a loading dialog while the request runs, and any exception raised
            // inside it ends in the generic toast from catch.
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

    /**
     * Repeats the save button's checks in the same order and then asks for confirmation; only the
     * confirm button goes on to send.
     */
    private fun saveEducation() {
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

        XPopup.Builder(this)
            .asConfirm(
                "提示", "确定是否提交完成",
                "再想想", "确定", {
                    saveEditEducation(postData)
                }, null, false, R.layout.dialog_center_confirm_ios_new
            )
            .show()
    }

    /**
     * Sends the prepared JSON to the submit endpoint with no loading dialog. Errors are left to
     * scopeNetLife's default handling, since no catch is attached here.
     */
    fun saveEditEducation(json: String) {
        scopeNetLife {
            val enty = Puts<ResultEnty>("/tgsAPI/education/submit") {
                json(json)
            }.await()
            if (enty.success) {
                ToastUtils.showShort("提交成功")
                PostVisitMsg(0).post()
                finish()
            } else {
                ToastUtils.showShort(enty.msg)
            }
        }
    }

    /**
     * Accessors for the record that getPostData fills; setting it replaces the object that the
     * next save serialises.
     */
    fun getPostEductionDetails(): ResultEductionData? {
        return postEductionDetails
    }

    fun setPostEductionDetails(postEductionDetails: ResultEductionData?) {
        this.postEductionDetails = postEductionDetails
    }

    /**
     * Fetches the record, then fills every form field, chooses which section to show and sorts
     * attachment groups into shown, optional and selected lists. It appends to selectPeople,
     * allNotList and selectList without clearing them, so it is meant to run once per screen.
     */
    fun getData(educationId: Int?) {
        scopeNetLife {
            val response = coroutineScope {
                // The request carries the Authorization header from variable, and its body is
                // parsed as ResultEductionDetails.
                val deferred = Get<ResultEductionDetails>("/tgsAPI/education/$educationId") {
                    addHeader("Authorization", variable)
                }
                deferred.await()
            }
            postEductionDetails = response.data

            val taskIsOnline = postEductionDetails?.isOnline

            // Any value other than the exact 线上 string, null included, is labelled 线下.
            if ("线上" == taskIsOnline) {
                findViewById<TextView>(R.id.tv_education_line).text = "线上"
            } else {
                findViewById<TextView>(R.id.tv_education_line).text = "线下"
            }
            var type1: String? = ""

            // Adds each director to selectPeople while joining their names; for example, names A,
            // B and C give "A,B,C", which is written to both people rows.
            if (null != postEductionDetails?.publicityDirectors) {
                postEductionDetails?.publicityDirectors?.forEachIndexed { index, bean: PeopleDirectores ->
                    selectPeople.add(ResultPeopleData.create(bean.publicityDirector, bean.tgsUserId))
                    type1 = if (0 == index) {
                        bean.publicityDirector
                    } else {
                        "${type1},${bean.publicityDirector}"
                    }
                }
                if (!TextUtils.isEmpty(type1)) {
                    findViewById<TextView>(R.id.etPeople1).text = type1
                }
                if (!TextUtils.isEmpty(type1)) {
                    findViewById<TextView>(R.id.etPeople3).text = type1
                }
            }
            findViewById<TextView>(R.id.tvArea).text = postEductionDetails?.areaName //选择所属大区
            findViewById<TextView>(R.id.tvSku).text = postEductionDetails?.skuName
            //隐藏布局
            findViewById<LinearLayout>(R.id.lltype1).visibility = View.GONE
            findViewById<LinearLayout>(R.id.lltype3).visibility = View.GONE
            if ("线下" == taskIsOnline) {
                findViewById<LinearLayout>(R.id.lltype1).visibility = View.VISIBLE
            } else {
                if ("传统媒体宣传" == postEductionDetails?.educationTypeName) {
                    findViewById<LinearLayout>(R.id.lltype3).visibility = View.VISIBLE

                    // Traditional media shows 阅读量 and hides ll_lin3; new media and network (both 播放量)
                    // show ll_lin3.
                    findViewById<TextView>(R.id.tvPlayNum).text = "阅读量"
                    findViewById<LinearLayout>(R.id.ll_lin3).visibility = View.GONE
                } else if ("新媒体宣传" == postEductionDetails?.educationTypeName) {
                    findViewById<LinearLayout>(R.id.lltype3).visibility = View.VISIBLE

                    findViewById<TextView>(R.id.tvPlayNum).text = "播放量"
                    findViewById<LinearLayout>(R.id.ll_lin3).visibility = View.VISIBLE
                } else if ("网络宣传" == postEductionDetails?.educationTypeName) {
                    findViewById<LinearLayout>(R.id.lltype3).visibility = View.VISIBLE

                    findViewById<TextView>(R.id.tvPlayNum).text = "播放量"
                    findViewById<LinearLayout>(R.id.ll_lin3).visibility = View.VISIBLE
                } else {
                    // 线下
                    findViewById<LinearLayout>(R.id.lltype1).visibility = View.VISIBLE
                }
            }

            //类型
            findViewById<TextView>(R.id.tvType).text = postEductionDetails?.educationTypeName
            // Times pass through getString2yyss before they are shown; getPostData later stores
            // the shown text back into the record when lltype1 is visible.
            if (!TextUtils.isEmpty(postEductionDetails?.beginTime)) {
                val tspStart: String = com.velveno.base.utils.TimeUtils.getString2yyss(postEductionDetails?.beginTime!!)
                findViewById<TextView>(R.id.tvBeginTime1).text = tspStart // 线下
            }
            if (!TextUtils.isEmpty(postEductionDetails?.endTime)) {
                val tspStart: String = com.velveno.base.utils.TimeUtils.getString2yyss(postEductionDetails?.endTime!!)
                findViewById<TextView>(R.id.tvEndTime1).text = tspStart // 线下
            }
            if (!TextUtils.isEmpty(postEductionDetails?.address)) {
                findViewById<EditText>(R.id.etAddress1).setText(postEductionDetails?.address) // 线下
            }
            if (!TextUtils.isEmpty(postEductionDetails?.theme)) {
                findViewById<EditText>(R.id.etTheme1).setText(postEductionDetails?.theme) // 线下
            }

            // theme fills the fields of both sections, so whichever section is visible shows it.
            if (!TextUtils.isEmpty(postEductionDetails?.theme)) {
                findViewById<EditText>(R.id.etTheme3).setText(postEductionDetails?.theme) // 线上
            }
            if (!TextUtils.isEmpty(postEductionDetails?.media)) {
                findViewById<EditText>(R.id.etMedia3).setText(postEductionDetails?.media) // 线上
            }
            if (!TextUtils.isEmpty(postEductionDetails?.mediaAccount)) {
                findViewById<EditText>(R.id.mediaAccount3).setText(postEductionDetails?.mediaAccount) // 线上
            }
            if (!TextUtils.isEmpty(postEductionDetails?.title)) {
                findViewById<EditText>(R.id.etTitle3).setText(postEductionDetails?.title)
            }
            if (!TextUtils.isEmpty(postEductionDetails?.releaseTime)) {
                findViewById<TextView>(R.id.etReleaseTime3).text = postEductionDetails?.releaseTime
                findViewById<TextView>(R.id.etReleaseTime3).setTextColor(ContextCompat.getColor(this@EditEducationActivity, R.color.color_blackd9))
            }
            if (!TextUtils.isEmpty(postEductionDetails?.playbackNumber)) {
                findViewById<EditText>(R.id.etReadNumber3).setText(postEductionDetails?.playbackNumber)
            }
            if (!TextUtils.isEmpty(postEductionDetails?.link)) {
                findViewById<EditText>(R.id.etLine3).setText(postEductionDetails?.link)
            }


            //必填罗列
            val dataBeans: ArrayList<FileVos> = postEductionDetails?.fileVos as ArrayList<FileVos>
            // Stays hidden unless a custom template is found below.
            findViewById<RelativeLayout>(R.id.llAddFile).visibility = View.GONE

            if (dataBeans.isNotEmpty()) {
                val showList = ArrayList<FileVos>()

                dataBeans.forEachIndexed { index, bean: FileVos ->
                    val moduleFile: ResultFileEnclosureData = bean.moduleFile
                    val fileList: List<FileListVo>? = bean.fileList

                    val whetherRequire: Int? = moduleFile.whetherRequire
                    if (1 == whetherRequire) {
                        showList.add(bean)
                    } else {
                        if (1 == moduleFile.whetherCustom) {
                            /** 自定义的不要放在allNotList中 **/
                        } else {
                            allNotList.add(bean)
                        }
                        if (null != fileList && fileList.isNotEmpty()) {
                            showList.add(bean)
                            if (1 != moduleFile.whetherCustom) { //自定义的不要放在选择上传中
                                selectList.add(bean)
                            }
                        }
                    }
                }
                fileAdapter.refreshData(showList)

                // Only the last group is checked for the custom flag. Its deep copy, with no files
                // and today's create and update times, becomes enclosureData.
                val last: FileVos = dataBeans[dataBeans.size - 1]
                if (1 == last.moduleFile.whetherCustom) {
                    val value = Dep(last.moduleFile)
                    val copy = (value.deepCopy())
                    copy.a.fileVos = ArrayList()
                    copy.a.createTime = com.velveno.base.utils.TimeUtils.getTodayString()
                    copy.a.updateTime = com.velveno.base.utils.TimeUtils.getTodayString()
                    enclosureData = copy.a
                    findViewById<RelativeLayout>(R.id.llAddFile).visibility = View.VISIBLE
                }

                // The selector row appears only when there is at least one optional group to
                // offer.
                if (allNotList.isEmpty()) {
                    findViewById<RelativeLayout>(R.id.ll_select_other).visibility = View.GONE
                } else {
                    findViewById<RelativeLayout>(R.id.ll_select_other).visibility = View.VISIBLE
                }

            }

            // Sets the save button's background from the attachments just loaded.
            checkForm()
            //滚到顶部
            Utils.scrollView2Top(findViewById<ScrollView>(R.id.scrollView))
        }
    }

    /**
     * Removes placeholder entries (picId -1) from each shown group's own file list, so the
     * adapter's data itself changes, and returns "" at the first required group left empty. It
     * then copies the directors and the visible section's fields into postEductionDetails. A blank
     * field keeps the loaded value rather than clearing it.
     */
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
            // For example, a required group holding only a picId -1 entry ends up empty here and
            // blocks the save.
            if (type == 1 && fileList.isEmpty()) {
                return ""
            }
        }
        postEductionDetails?.fileVos = moreVisitFile

        // People without a userId are dropped; each of the others becomes a PeopleDirectores with
        // only the name and id set.
        val list = ArrayList<PeopleDirectores>()
        selectPeople.forEach {
            if (it.userId == null) {
                return@forEach
            }
            val organization = PeopleDirectores(null,null,it.nickName,it.userId)
            list.add(organization)
        }
        postEductionDetails?.publicityDirectors = list

        // Only the visible section is read, so the fields of the hidden section never overwrite
        // the record.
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
                // publicityDirector receives the joined name text as well as the structured list
                // built above.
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
        // Needs getData to have loaded postEductionDetails. With null, it returns "" and callers abort.
        return postEductionDetails?.let { GsonUtils.toJson(it) } ?: ""
    }

    /**
     * Works on a copy of each file list, so unlike getPostData it leaves the adapter's data alone.
     * tvSave gets bt_bg_10 only when every required group has at least one entry whose picId is
     * not -1; only the background changes.
     */
    fun checkForm() {
        tvSave.setBackgroundResource(R.drawable.bt_bg_10_no)

        for (list in getFileAdapter().list) {
            val fileVos = list
            val type = fileVos.moduleFile.whetherRequire
            val fileList = fileVos.fileList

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

    fun getFileAdapter(): EnclosureEditAdapter {
        return fileAdapter
    }

    /**
     * The response is read as a raw string and parsed with the utilcode GsonUtils. Only code 200
     * with non-null data refreshes the cache and opens the dialog; other codes show result.msg.
     */
    private fun getPeopleList() {
        scopeNetLife {
            val requestID = Get<String>("/tgsAPI/user/list")
            val result = com.blankj.utilcode.util.GsonUtils.fromJson(requestID.await(), ResultPeople::class.java)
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

    /**
     * The dialog starts from the cache and the current picks. Confirming replaces selectPeople
     * with the returned list and writes the joined nicknames into both people rows, so A and B
     * give "A,B" and an empty pick writes "".
     */
    private fun setPeopleList() {
        val dialog = SelectPeoplePullDialog(this)
        dialog.setTitle("选择执行人员")
        dialog.setPeopleList(peopleList)
        dialog.setSetletList(selectPeople)
        dialog.setItemClickener(object : SelectPeoplePullDialog.setItemClickener {
            override fun onClick(list: ArrayList<ResultPeopleData>) {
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

    /**
     * Forwards every activity result to QRPhotoManager bound to this activity.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        QRPhotoManager.getInstance().with(this).onActivityResult(requestCode, resultCode, data)
    }

}
