/*
 * Runs a form for recording an education activity. The user first picks a channel with the radio
 * group, then a type, an area, an SKU item, times, people and attachment groups, and the result is
 * sent to the server as JSON. Each choice is kept in a mutable field on the activity, which
 * pickers, dialogs and helper objects given the activity fill in; a channel change wipes them back
 * to empty. getPostJson reads those fields and the views, leaves placeholder attachments out, and
 * returns an empty string when a required choice is missing. Both send buttons run the same length
 * and date checks on its result, while checkForm only recolors the buttons.
 */
package com.velveno.home.visit.education.fragment.operation

import com.alibaba.android.arouter.facade.annotation.Route
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.ToastUtils
import com.drake.net.Get
import com.velveno.base.net.Puts
import com.drake.net.utils.scopeDialog
import com.drake.net.utils.scopeNetLife
import com.gyf.immersionbar.ImmersionBar
import com.lxj.xpopup.XPopup
import com.velveno.base.activity.BaseActivity
import com.velveno.base.bean.Entity
import com.velveno.base.bean.MyCardBean
import com.velveno.base.bean.post.PostVisitMsg
import com.velveno.base.bean.visit.ResultPeople
import com.velveno.base.bean.visit.ResultPeopleData
import com.velveno.base.bean.visit.ResultTypeListData
import com.velveno.base.dialog.ButtomDialog
import com.velveno.base.net.ResponseHandler
import com.velveno.base.request.MyCardPresenternewRequest
import com.velveno.base.selector.QRPhotoManager
import com.velveno.base.task.AddressPickTask
import com.velveno.base.utils.GsonUtils
import com.velveno.base.utils.PickerUtils
import com.velveno.base.widget.toast.T
import com.velveno.date.PeopleDirectores
import com.velveno.date.ResultEnty
import com.velveno.date.ResultFileEnclosureData
import com.velveno.date.vo.FileListVo
import com.velveno.date.vo.FileVos
import com.velveno.date.vo.PostEducationVo
import com.velveno.home.R
import com.velveno.home.dialog.DialogAddZidingyi
import com.velveno.home.dialog.SelectFujianEducationViewDialog
import com.velveno.home.dialog.SelectPeoplePullDialog
import com.velveno.home.net.UtilsNet
import com.velveno.home.visit.education.adapter.EnclosureAdapter
import kotlinx.android.synthetic.main.fragment_add_education.*
import okhttp3.FormBody

@Route(path = "/add_education/activity")
class AddEducationActivity : BaseActivity() {

    /**
     * One adapter entry per attachment group, each with its moduleFile rules and a fileList;
     * getPostJson, checkForm and the channel reset read and change this list in place.
     */
    private val editImageAdapter: EnclosureAdapter by lazy { EnclosureAdapter(this) }
    @JvmName("editImageAdapterValue") fun getEditImageAdapter(): EnclosureAdapter = editImageAdapter

    override fun getLayoutId(): Int {
        return R.layout.fragment_add_education
    }

    override fun initView(savedInstanceState: Bundle?) {
        // White status bar with dark icons; fitsSystemWindows keeps the layout from drawing under
        // it.
        ImmersionBar.with(this)
            .fitsSystemWindows(true)
            .statusBarDarkFont(true)
            .statusBarColor(R.color.white)
            .init()

        iv_back.setOnClickListener { finish() }

        fileRecycler.setAdapter(editImageAdapter)
        // With focus and nested scrolling off, a parent scrolling view handles scrolling, and the
        // list does not take focus and pull the page toward itself.
        fileRecycler.isFocusable = false
        fileRecycler.isNestedScrollingEnabled = false
        fileRecycler.setHasFixedSize(true)

        // addResult renames an entry that already exists, and delResult drops one by position;
        // both redraw the whole list.
        editImageAdapter.setOnClickLinsener(object : DialogAddZidingyi.resultOnClickLinsener {
            override fun addResult(
                content: String,
                position: Int?,
                enclosureData: ResultFileEnclosureData?
            ) {
                // A null entry means there is nothing to rename, so the call does nothing and the
                // list is not redrawn.
                enclosureData?.let {
                    it.name = content
                    editImageAdapter.notifyDataSetChanged()
                }
            }

            override fun delResult(position: Int?, enclosureData: ResultFileEnclosureData) {
                // With a null position nothing is removed, but the list is still redrawn.
                position?.let {
                    editImageAdapter.list.removeAt(position)
                }
                editImageAdapter.notifyDataSetChanged()
            }

        })
        // Every later choice depends on the channel, so a change resets the type and its cache,
        // area, SKU, theme, attachment groups, other-file lists and people, then hides both type
        // sections and re-checks the form.
        rp_education_line.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.rb_online -> {
                    educationLine = "线上"
                }
                R.id.rb_online_down -> {
                    educationLine = "线下"
                }
            }
            // Nulling the cache makes the next type tap fetch the list again for the new channel.
            typeList = null
            dictData = null
            tv_education_type.text = ""
            lltype1.visibility = View.GONE
            lltype2.visibility = View.GONE
            etTheme1.setText("")
            provinceId = null
            cityId = null
            countyId = null
            tv_education_area.text = ""
            educationSkuBean = null
            tv_education_sku.text = ""

            editImageAdapter.list.clear()
            editImageAdapter.refreshData(java.util.ArrayList())
            selectList.clear()
            allNotList.clear()
            // Clearing the cached users means the next people tap fetches the user list from the
            // server again.
            peopleList.clear()
            selectPeople.clear()
            tvAddFile.visibility = View.GONE
            ll_select_other.visibility = View.GONE
            // The area row is shown again because getFileList also shows it.
            ll_education_area.visibility = View.VISIBLE
            checkForm()
        }
        // Without a channel there is no way to know which type list to load.
        ll_education_type.setOnClickListener {
            if (TextUtils.isEmpty(educationLine)) {
                ToastUtils.showShort("请先选择渠道")
                return@setOnClickListener
            }
            // The list is fetched when the cache is null or empty and reused otherwise; the first
            // argument is always "1", and the second is "0" for the rb_online label and "1" for
            // any other channel.
            typeList = if (typeList == null) {
                if ("线上" == educationLine) UtilsNet.getTypeListByLine(
                    "1",
                    "0"
                ) as java.util.ArrayList<ResultTypeListData> else UtilsNet.getTypeListByLine(
                    "1",
                    "1"
                ) as java.util.ArrayList<ResultTypeListData>
            } else {
                if (typeList!!.isEmpty()) {
                    if ("线上" == educationLine) UtilsNet.getTypeListByLine(
                        "1",
                        "0"
                    ) as java.util.ArrayList<ResultTypeListData> else UtilsNet.getTypeListByLine(
                        "1",
                        "1"
                    ) as java.util.ArrayList<ResultTypeListData>
                } else {
                    typeList
                }
            }
            // An empty fetch leaves an empty list in the cache, so the next tap tries the server
            // again.
            if (typeList!!.isEmpty()) {
                ToastUtils.showShort("暂无配置类型")
                return@setOnClickListener
            }
            val dialog = ButtomDialog<ResultTypeListData>(this)
            // The current dictData is passed in as the preselected item, and the listener is given
            // both the dialog and the activity.
            dialog.setData("教育类型", typeList!!, dictData, EducationTypeSelectListener(dialog, this))
                .show()
        }

        ll_education_area.setOnClickListener {
            // The picker starts from the names picked last time; the callback object gets the
            // activity, whose area id fields getPostJson and checkForm read.
            val task = AddressPickTask(this)
            task.setCallback(EducationAddressPickCallback(this))
            task.execute(provinceString, cityString, countyString)
        }

        ll_education_sku.setOnClickListener {
            // SKU items are fetched once and kept in myCardList; when it is empty, getData opens
            // the dialog itself after a successful fetch.
            if (myCardList == null || myCardList.isEmpty()) {
                getData()
            } else {
                showSkuDialog(myCardList)
            }
        }

        ll_education_begin_time.setOnClickListener {
            // After a new start is picked, a stored end earlier than it is cleared; for example,
            // an end of 10:00 and a new start of 11:00 on the same day give endTimeNum <
            // startTimeNum, so the end text is emptied.
            PickerUtils.selectBeginTime(this, null, tvBeginTime1.text.toString()) { year, month, day, hour, minute ->
                tvBeginTime1.text = "$year-$month-$day $hour:$minute"
                // The darker text color shows a real value in place of the placeholder.
                tvBeginTime1.setTextColor(ContextCompat.getColor(this, R.color.color_blackd9))
                val endTime = tvEndTime1.text.toString()
                if (!TextUtils.isEmpty(endTime)) {
                    val startTimeNum = TimeUtils.string2Date(tvBeginTime1.text.toString(), "yyyy-MM-dd HH:mm").time
                    val endTimeNum = TimeUtils.string2Date(endTime, "yyyy-MM-dd HH:mm").time
                    if (endTimeNum < startTimeNum) {
                        tvEndTime1.setText("")
                    }
                }
            }
        }
        ll_education_end_time.setOnClickListener {
            val startTime = tvBeginTime1.text.toString()
            // The end picker is bounded by the start, so a start must be picked first.
            if (TextUtils.isEmpty(startTime)) {
                ToastUtils.showShort("请先选择开始时间")
                return@setOnClickListener
            }
            PickerUtils.selectEndTime(this, startTime, tvEndTime1.text.toString(), null) { year, month, day, hour, minute ->
                tvEndTime1.text = "$year-$month-$day $hour:$minute"
                tvEndTime1.setTextColor(ContextCompat.getColor(this, R.color.color_blackd9))
            }
        }

        llReleaseTime2.setOnClickListener {
            // The picker writes the chosen release date straight into etReleaseTime2.
            PickerUtils.openNYRPicker(this, etReleaseTime2)
        }


        // Both people rows share one flow: on first use the user list is fetched and the dialog
        // opens when it arrives; after that the dialog opens at once from the cached list.
        ll_people1.setOnClickListener {
            if (peopleList.isEmpty()) {
                getPeopleList()
            } else {
                setPeopleList()
            }
        }
        ll_people2.setOnClickListener {
            if (peopleList.isEmpty()) {
                getPeopleList()
            } else {
                setPeopleList()
            }
        }

        ll_select_other.setOnClickListener {
            // With nothing in allNotList the dialog is not opened; otherwise it is given
            // allNotList and the current selectList.
            if (allNotList.isEmpty()) {
                ToastUtils.showShort("暂无可以选择")
                return@setOnClickListener
            }
            val dialog = SelectFujianEducationViewDialog(this)
            dialog.setList(allNotList)
            dialog.setSelectList(selectList)
            // Each pick or unpick goes straight to the adapter.
            dialog.setResultListListener(AddEducationActivityInitView12Listener(this))
            XPopup.Builder(this).asCustom(dialog).show()
        }

        tvAddFile.setOnClickListener {
            val dialog = DialogAddZidingyi(this)
            dialog.setList(editImageAdapter.list)
            // A new custom item is a renamed copy of the custom template that getFileList kept.
            dialog.setOnClickLinsener(AddEducationActivityInitView13Listener(this))
            XPopup.Builder(this).asCustom(dialog).show()
        }

        // Submit asks for confirmation and sends with saveEducationNet; the save button below
        // skips the confirmation and hands the JSON to SubmitEducationCoroutine.
        tvSubmit.setOnClickListener {
            saveEducation()
        }

        tvSave.setOnClickListener {
            val json = getPostJson()
            // An empty string means a required choice is missing (no message is shown) or a
            // required attachment group is empty (getPostJson has already shown a toast).
            if (TextUtils.isEmpty(json)) {
                return@setOnClickListener
            }
            println(json)
            // Limits are checked on the object getPostJson just built, not on the views: media and
            // account name up to 20 characters, title and address 50, theme and link 100; a
            // 21-character media name stops here and nothing is sent.
            postEducationVo?.let {
                if (!TextUtils.isEmpty(it.media) && it.media!!.length > 20) {
                    T.showShort("所属媒体不能超过20个字符")
                    return@setOnClickListener
                }
                if (!TextUtils.isEmpty(it.mediaAccount) && it.mediaAccount!!.length > 20) {
                    T.showShort("媒体账号名称不能超过20个字符")
                    return@setOnClickListener
                }
                if (!TextUtils.isEmpty(it.title) && it.title!!.length > 50) {
                    T.showShort("标题不能超过50个字符")
                    return@setOnClickListener
                }
                if (!TextUtils.isEmpty(it.address) && it.address!!.length > 50) {
                    T.showShort("地址不能超过50个字符")
                    return@setOnClickListener
                }
                if (!TextUtils.isEmpty(it.theme) && it.theme!!.length > 100) {
                    T.showShort("主题不能超过100个字符")
                    return@setOnClickListener
                }
                if (!TextUtils.isEmpty(it.link) && it.link!!.length > 100) {
                    T.showShort("链接不能超过100个字符")
                    return@setOnClickListener
                }
                // Both times are parsed with the yyyy-MM-dd HH:mm pattern; an end earlier than the
                // start blocks sending.
                if (!TextUtils.isEmpty(it.beginTime) && !TextUtils.isEmpty(it.endTime)) {
                    val startTime = TimeUtils.string2Date(it.beginTime!!, "yyyy-MM-dd HH:mm").time
                    val endTime = TimeUtils.string2Date(it.endTime!!, "yyyy-MM-dd HH:mm").time
                    if (endTime < startTime) {
                        T.showShort("结束日期不能早于开始日期")
                        return@setOnClickListener
                    }
                }

            }
            // scopeDialog shows a loading dialog while the block runs; its scope is passed on to
            // submit.
            scopeDialog {
                SubmitEducationCoroutine(this@AddEducationActivity, json).submit(this)
            }
        }
    }

    /**
     * 提交联网
     */
    private fun saveEducation() {
        // Builds the JSON first, so postEducationVo reflects the current form before the checks
        // below read it.
        val json = getPostJson()
        if (TextUtils.isEmpty(json)) {
            return
        }
        println(json)
        // These are the same limits as on the save button, so the two paths accept and reject the
        // same input.
        postEducationVo?.let {
            if (!TextUtils.isEmpty(it.media) && it.media!!.length > 20) {
                T.showShort("所属媒体不能超过20个字符")
                return
            }
            if (!TextUtils.isEmpty(it.mediaAccount) && it.mediaAccount!!.length > 20) {
                T.showShort("媒体账号名称不能超过20个字符")
                return
            }
            if (!TextUtils.isEmpty(it.title) && it.title!!.length > 50) {
                T.showShort("标题不能超过50个字符")
                return
            }
            if (!TextUtils.isEmpty(it.address) && it.address!!.length > 50) {
                T.showShort("地址不能超过50个字符")
                return
            }
            if (!TextUtils.isEmpty(it.theme) && it.theme!!.length > 100) {
                T.showShort("主题不能超过100个字符")
                return
            }
            if (!TextUtils.isEmpty(it.link) && it.link!!.length > 100) {
                T.showShort("链接不能超过100个字符")
                return
            }
            if (!TextUtils.isEmpty(it.beginTime) && !TextUtils.isEmpty(it.endTime)) {
                val startTime = TimeUtils.string2Date(it.beginTime!!, "yyyy-MM-dd HH:mm").time
                val endTime = TimeUtils.string2Date(it.endTime!!, "yyyy-MM-dd HH:mm").time
                if (endTime < startTime) {
                    T.showShort("结束日期不能早于开始日期")
                    return
                }
            }
        }
        // Nothing is sent until the user confirms; false keeps the cancel button visible, and the
        // last argument sets the dialog layout.
        XPopup.Builder(this)
            .asConfirm("提示", "确定是否提交完成", "再想想", "确定", {
                saveEducationNet(json)
            }, null, false, R.layout.dialog_center_confirm_ios_new)
            .show()
    }

    /**
     * Sends the JSON with Puts in a lifecycle-bound scope; on success it posts a PostVisitMsg(0)
     * event and closes, and on failure it shows the server message and stays open.
     */
    fun saveEducationNet(json: String) {
        scopeNetLife {
            val resultEnty = Puts<ResultEnty>("/tgsAPI/education/submit") {
                this.json(json)
            }.await()
            if (resultEnty.success) {
                ToastUtils.showShort("提交成功")
                PostVisitMsg(0).post()
                finish()
            } else {
                ToastUtils.showShort(resultEnty.msg)
            }
        }
    }

    /**
     * Form state: null or empty means not yet chosen; the channel change resets most of these
     * fields.
     */
    var cityId: Int? = null
    var countyId: Int? = null
    /**
     * The chosen type; getPostJson reads its onlineTypeId, isOnline and name.
     */
    var dictData: ResultTypeListData? = null
    var provinceId: Int? = null
    /**
     * Cached type list for the current channel; null or empty makes the next type tap reload it.
     */
    private var typeList: java.util.ArrayList<ResultTypeListData>? = null
    /**
     * Area names, joined with "-" for the area text that is sent and passed back in as the start
     * of the next area pick.
     */
    var provinceString: String = ""
    var cityString: String = ""
    var countyString: String = ""
    /**
     * Channel label set by the radio group; while it is empty, the type picker and checkForm stop
     * early.
     */
    var educationLine: String? = null
    /**
     * SKU items cached by getData; educationSkuBean is the one picked from them.
     */
    private var myCardList: java.util.ArrayList<MyCardBean> = java.util.ArrayList()
    var educationSkuBean: MyCardBean? = null
    var enclosureData: ResultFileEnclosureData? = null
    /**
     * allNotList is offered in the other-file dialog, and selectList holds the picks shown there;
     * both are emptied on a channel change.
     */
    var allNotList: ArrayList<FileVos> = ArrayList()
    var selectList: ArrayList<FileVos> = ArrayList()
    /**
     * peopleList caches the server's users; selectPeople is replaced as a whole by the people
     * dialog's result and becomes the directors that are sent.
     */
    var peopleList: java.util.ArrayList<ResultPeopleData> = java.util.ArrayList()
    var selectPeople: java.util.ArrayList<ResultPeopleData> = java.util.ArrayList()
    /**
     * The object last built by getPostJson; the send checks read it, not the views.
     */
    private var postEducationVo: PostEducationVo? = null
    private fun getPostJson(): String {
        // Type, city and SKU are required, and any one missing returns an empty string with no
        // message; province and county are not checked here.
        if (dictData == null) {
            return ""
        }
        if (cityId == null) {
            return ""
        }
        if (educationSkuBean == null) {
            return ""
        }

        // Pairs of a live fileList and a copy of its contents, so each group changed below can be
        // put back before returning.
        val savedFileLists = ArrayList<Pair<ArrayList<FileListVo>, ArrayList<FileListVo>>>()
        dictData?.let {
            val typeId = it.onlineTypeId
            // For province A, city B and county C the area text is "A-B-C".
            val returnAreaString =  provinceString + "-" + cityString + "-" + countyString

            // Ids go out as text; "" + value turns an Int? into a string, so provinceId 3 becomes
            // "3".
            val provinceIds = "" + provinceId
            val cityIdString = "" + cityId
            val countyIdString = "" + countyId
            val skuIdString = "" + educationSkuBean?.skuId
            val skuNameString = "" + educationSkuBean?.sku
            val onlineFlag = dictData!!.isOnline
            val name2String = dictData?.name
            postEducationVo = PostEducationVo.create(
                "0",
                typeId,
                returnAreaString,
                provinceIds,
                cityIdString,
                countyIdString,
                skuIdString,
                skuNameString,
                onlineFlag,
                name2String,
                dictData?.onlineTypeId
            )
            val directores = ArrayList<PeopleDirectores>()
            // People without a userId are skipped, and each one kept is sent with only its
            // nickName and userId.
            for (peopleDirector in selectPeople) {
                if (peopleDirector.userId == null) continue
                val showPeopleDirector =
                    PeopleDirectores(null, null, peopleDirector.nickName, peopleDirector.userId)
                directores.add(showPeopleDirector)
            }
            postEducationVo?.publicityDirectors = directores
            val tvBeginTime1 = tvBeginTime1.text.toString()
            // A view is copied only when it holds real text; empty text and the picker placeholder
            // both leave the field unset.
            if (!TextUtils.isEmpty(tvBeginTime1) && tvBeginTime1 != "请选择") {
                postEducationVo?.beginTime = tvBeginTime1
            }
            val tvEndTime1 = tvEndTime1.text.toString()
            if (!TextUtils.isEmpty(tvEndTime1) && tvEndTime1 != "请选择") {
                postEducationVo?.endTime = tvEndTime1
            }
            val etAddress1 = etAddress1.text.toString()
            if (!TextUtils.isEmpty(etAddress1)) {
                postEducationVo?.address = etAddress1
            }
            val etPeople1 = etPeople1.text.toString()
            if (!TextUtils.isEmpty(etPeople1)) {
                // publicityDirector and theme are each filled from two views, one per section; the
                // second view wins when it is not empty.
                postEducationVo?.publicityDirector = etPeople1
            }
            val etTheme1 = etTheme1.text.toString()
            if (!TextUtils.isEmpty(etTheme1)) {
                postEducationVo?.theme = etTheme1
            }
            val etMedia2 = etMedia2.text.toString()
            if (!TextUtils.isEmpty(etMedia2)) {
                postEducationVo?.media = etMedia2
            }
            val mediaAccount2 = mediaAccount2.text.toString()
            if (!TextUtils.isEmpty(mediaAccount2)) {
                postEducationVo?.mediaAccount = mediaAccount2
            }
            val etTitle2 = etTitle2.text.toString()
            if (!TextUtils.isEmpty(etTitle2)) {
                postEducationVo?.title = etTitle2
            }
            val etReleaseTime2 = etReleaseTime2.text.toString()
            if (!TextUtils.isEmpty(etReleaseTime2) && etReleaseTime2 != "请选择") {
                postEducationVo?.releaseTime = etReleaseTime2
            }
            val etPeople2 = etPeople2.text.toString()
            if (!TextUtils.isEmpty(etPeople2)) {
                postEducationVo?.publicityDirector = etPeople2
            }
            val etLine2 = etLine2.text.toString()
            if (!TextUtils.isEmpty(etLine2)) {
                postEducationVo?.link = etLine2
            }
            val etReadNumber2 = etReadNumber2.text.toString()
            if (!TextUtils.isEmpty(etReadNumber2)) {
                postEducationVo?.playbackNumber = etReadNumber2
            }
            val etTheme2 = etTheme2.text.toString()
            if (!TextUtils.isEmpty(etTheme2)) {
                postEducationVo?.theme = etTheme2
            }

            // Entries with picId -1 are removed from the adapter's own fileList, not a copy. The
            // cast does not copy, so the original contents are put back once the JSON is built.
            editImageAdapter.list?.let {
                for (ft in it) {
                    // whetherRequire 1 marks a required group; its minimum count is named in the
                    // toast, but only emptiness is checked.
                    val code = ft.moduleFile.whetherRequire
                    val name = ft.moduleFile.name
                    val fileListVoList = ft.fileList as ArrayList<FileListVo>
                    savedFileLists.add(Pair(fileListVoList, ArrayList(fileListVoList)))
                    val iterator = fileListVoList.iterator()
                    while (iterator.hasNext()) {
                        val fileListVo = iterator.next()
                        if (fileListVo.picId == -1) {
                            iterator.remove()
                        }
                    }

                    // A required group with no real files left stops the build; every group
                    // changed so far is put back before the empty string is returned, so the
                    // adapter keeps its placeholders. A group holding only a picId -1 entry ends
                    // up here.
                    if (code == 1 && fileListVoList.isEmpty()) {
                        ToastUtils.showShort(name + "至少需要" + ft.moduleFile.limitCountMin + "张")
                        for ((live, saved) in savedFileLists) { live.clear(); live.addAll(saved) }
                        return ""
                    }
                }
                // fileVos points at the adapter's own list, so the JSON must be built while the
                // placeholders are out.
                postEducationVo?.fileVos = it
            }
           }
        // Serialized while the placeholders are removed; the loop after this puts each fileList
        // back as it was for the adapter to keep showing.
        val postJson = GsonUtils.toJson(postEducationVo!!)
        for ((live, saved) in savedFileLists) { live.clear(); live.addAll(saved) }
        return postJson
    }

    /**
     * An empty list only shows a toast; otherwise the bottom dialog opens with educationSkuBean
     * preselected, and the listener is given the dialog and the activity.
     */
    private fun showSkuDialog(skuList: ArrayList<MyCardBean>) {
        if (skuList.isEmpty()) {
            ToastUtils.showShort("暂无疫苗可以选择")
            return
        }
        val dialog = ButtomDialog<MyCardBean>(this)
        dialog.setData(
            "选择疫苗",
            skuList,
            educationSkuBean,
            EducationSkuSelectListener(dialog, this)
        )
            .show()
    }

    /**
     * Paints both buttons as disabled first and returns at the first unmet rule, so the enabled
     * look appears only when channel, type, city, SKU and every required attachment group are
     * filled. It only changes how the buttons look; the click handlers do their own checks through
     * getPostJson.
     */
    fun checkForm() {
        tvSave.setBackgroundResource(R.drawable.bt_bg_10_no)
        tvSubmit.setTextColor(ContextCompat.getColor(this, R.color.colorAccent_60))
        if (TextUtils.isEmpty(educationLine)) {
            return
        }
        if (dictData == null) {
            return
        }
        if (cityId == null) {
            return
        }

        if (educationSkuBean == null) return
        // Works on a copy of each fileList, so unlike getPostJson nothing has to be put back;
        // entries with picId -1 do not count, and an empty adapter list passes.
        if (editImageAdapter.list.isNotEmpty()) {
            editImageAdapter.list?.let {
                for (ft in it) {
                    val code = ft.moduleFile.whetherRequire
                    val list = ft.fileList
                    val fileListVoList: ArrayList<FileListVo> = java.util.ArrayList()
                    fileListVoList.clear()
                    fileListVoList.addAll(list)
                    val iterator = fileListVoList.iterator()
                    while (iterator.hasNext()) {
                        val fileListVo = iterator.next()
                        if (fileListVo.picId == -1)
                            iterator.remove()
                    }

                    if (code == 1 && fileListVoList.isEmpty()) return
                }
            }
        }
        tvSave.setBackgroundResource(R.drawable.bt_bg_10)
        tvSubmit.setTextColor(ContextCompat.getColor(this, R.color.colorAccent))
    }

    /**
     * 获取类型对应的自定义模块
     */
    fun getFileList(moduleType: Int) {
        tvBeginTime1.text = ""
        tvEndTime1.text = ""
        etAddress1.setText("")
        etPeople1.setText("")
        etTheme1.setText("")
        etMedia2.setText("")
        mediaAccount2.setText("")
        etTitle2.setText("")
        etReleaseTime2.text = ""
        etPeople2.text = ""
        etLine2.setText("")
        etReadNumber2.setText("")
        etTheme2.setText("")
        ll_education_area.visibility = View.VISIBLE
        scopeNetLife {
            getFileList(this@AddEducationActivity, moduleType)
        }

    }

    /**
     * Fetches SKU items with an empty form body; on success it caches them and opens the dialog,
     * which shows a toast if the list is empty. A failed result shows its message only when there
     * is one.
     */
    private fun getData() { //获取苗卡
        val builder =
            FormBody.Builder()
        MyCardPresenternewRequest(builder.build(), object :
            ResponseHandler<Entity<ArrayList<MyCardBean>>>() {
            override fun onSuccessData(result: Entity<ArrayList<MyCardBean>>) {
                if (result.isSucessce()) {
                    myCardList = result.data
                    showSkuDialog(myCardList)
                } else {
                    result.msg?.let {
                        ToastUtils.showShort(result.msg)
                    }
                }
            }

            override fun onErrorData(msg: String) {
                ToastUtils.showShort(msg)
            }
        }).exeute()
    }

    /**
     * The user list comes back as a raw string and is parsed with Gson; only code 200 with
     * non-null data replaces peopleList and opens the dialog, and any other code shows the server
     * message.
     */
    private fun getPeopleList() {
        scopeNetLife {
            val json = Get<String>("/tgsAPI/user/list").await()
            val resultPeople =
                com.blankj.utilcode.util.GsonUtils.fromJson(json, ResultPeople::class.java)
            if (resultPeople.code == 200) {
                resultPeople.data?.let {
                    peopleList.clear()
                    peopleList.addAll(it)
                    setPeopleList()
                }
            } else {
                T.showShort(resultPeople.msg)
            }
        }
    }

    /**
     * The dialog gets the full list and the current picks; its result replaces selectPeople, and
     * both people views show the nicknames joined by commas, so picks A and B give "A,B" and no
     * picks give an empty text.
     */
    private fun setPeopleList() {

        val dialog = SelectPeoplePullDialog(this)
        dialog.setTitle("选择执行人员")
        dialog.setPeopleList(peopleList)
        dialog.setSetletList(selectPeople)
        dialog.setItemClickener(object : SelectPeoplePullDialog.setItemClickener {
            override fun onClick(list: java.util.ArrayList<ResultPeopleData>) {
                selectPeople = list
                var usStr: String? = ""
                for ((i, peopleDirector) in selectPeople.withIndex()) {
                    if (i == 0) {
                        usStr = peopleDirector.nickName
                    } else {
                        usStr = "$usStr,${peopleDirector.nickName}"
                    }
                }
                etPeople1.text = usStr
                etPeople2.text = usStr
            }
        })
        XPopup.Builder(this).asCustom(dialog).show()
    }


    /**
     * After the base handling, every result is passed to QRPhotoManager bound to this activity.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        QRPhotoManager.getInstance().with(this).onActivityResult(requestCode, resultCode, data)
    }
}
