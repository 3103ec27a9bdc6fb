/*
 * Shows one saved visit record, fetched by its id, and lets the user edit it and then save it as a
 * draft or submit it as completed. initView wires the views and, unless location services are off,
 * calls getData. getData fetches the record and the county's SKU list, then picks one of three
 * detail layouts by the record's visitSource. The location comes from LocationUtilKT or from the
 * map picker, whose choice arrives as an EventBus message, and the latitude and longitude fields
 * feed the distance check in saveVisit. The SKU rows live in visitViewModel.skuList, which drives
 * the adapter; saveVisit checks them and writes the form into postPlanVo, which postData sends as
 * JSON.
 */
package com.velveno.home.visit.institut

import com.alibaba.android.arouter.facade.annotation.Route
import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.amap.api.location.AMapLocation
import com.amap.api.maps2d.AMap
import com.amap.api.maps2d.CameraUpdateFactory
import com.amap.api.maps2d.model.BitmapDescriptorFactory
import com.amap.api.maps2d.model.CameraPosition
import com.amap.api.maps2d.model.LatLng
import com.amap.api.maps2d.model.MarkerOptions
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.ToastUtils
import com.drake.net.Get
import com.drake.net.Post
import com.drake.net.utils.scopeDialog
import com.drake.net.utils.scopeNetLife
import com.gyf.immersionbar.ImmersionBar
import com.lxj.xpopup.XPopup
import com.velveno.base.activity.BaseActivity
import com.velveno.base.bean.MessageWrap
import com.velveno.base.bean.post.PostVisitMsg
import com.velveno.base.bean.visit.ResultDictData
import com.velveno.base.bean.visit.ResultDictType
import com.velveno.base.bean.visit.ResultPeople
import com.velveno.base.bean.visit.ResultPeopleData
import com.velveno.base.bean.visit.ResultVisitEditDetails
import com.velveno.base.bean.visit.ResultVisitEditDetailsData
import com.velveno.base.bean.visit.ResultVisitJMData
import com.velveno.base.bean.visit.ResultVisitJMList
import com.velveno.base.dialog.ButtomDialog
import com.velveno.base.selector.QRPhotoManager
import com.velveno.base.utils.LocationUtilKT
import com.velveno.base.utils.LocationUtils
import com.velveno.base.utils.TimeUtils
import com.velveno.base.utils.Utils
import com.velveno.base.widget.toast.T
import com.velveno.date.ResultVisitSkuList
import com.velveno.date.vo.APIUsers
import com.velveno.date.vo.PicArr
import com.velveno.date.vo.TgsVisitDetail
import com.velveno.home.R
import com.velveno.home.dialog.EditVisitFullSkuDialog
import com.velveno.home.dialog.SelectPeoplePullDialog
import com.velveno.home.dialog.SelectVisitOrgDialog
import com.velveno.home.utils.CaculateDistanceUtils
import com.velveno.home.visit.institut.adapter.AddVisitAdapter
import com.velveno.home.visit.institut.viewmodel.ModelVisitViewModel
import com.velveno.home.visit.institut.viewmodel.VMScope
import com.velveno.home.visit.institut.viewmodel.injectViewModel
import com.velveno.home.visit.institution.fragment.viewmodel.VisitViewModel
import kotlinx.android.synthetic.main.fragment_edit_visit.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Opened through this ARouter path; the caller passes visitId and visitSource as int extras.
 */
@Route(path = "/edit_visit_data/activity")
class EditNewVisitActivity : BaseActivity() {
    /**
     * lateinit and filled by injectViewModel() in initView, which must run before selectSkuList is
     * observed there.
     */
    @VMScope(scopeName = "mainModel")
    lateinit var modelVisitViewModel: ModelVisitViewModel

    /**
     * Created on first use; its rows are replaced each time visitViewModel.skuList changes.
     */
    internal val adapter: AddVisitAdapter by lazy { AddVisitAdapter() }

    /**
     * A missing extra reads as 0; getData puts the value straight into the request path.
     */
    private var visitId: Int? = 0

    /**
     * Read from the intent, but the layout choice and the SKU header use postPlanVo.visitSource
     * from the server.
     */
    private var visitSource: Int? = 0

    /**
     * Built with NewInstanceFactory and owned by this activity; holds the SKU list that the
     * adapter and saveVisit read.
     */
    internal val visitViewModel: VisitViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(VisitViewModel::class.java)
    }

    /**
     * The last location fix. Once set, the show views reuse it instead of fetching again, and it
     * also supplies the city for the picker and the point for the organisation query.
     */
    internal var aMapLocation: AMapLocation? = null

    private var aMap: AMap? = null

    /**
     * The check-in point, set from a fresh fix in the show views or from the picker in
     * onGetMessage. It is null until then, which makes selectMap refuse to open; saveVisit writes
     * it into the record.
     */
    private var latitude: Double? = null
    private var longitude: Double? = null

    /**
     * County of the loaded visit; it scopes both the SKU query and the organisation-name query.
     */
    private var countyId: Int? = null

    /**
     * The loaded record. saveVisit changes its fields in place and serialises it as the request
     * body.
     */
    private var postPlanVo: ResultVisitEditDetailsData? = null

    /**
     * Filled by getData from the county SKU query; it is the full choice in the SKU dialog and the
     * total in the source-1 header.
     */
    private var skuList: ArrayList<TgsVisitDetail> = arrayListOf()                     //所有sku
    /**
     * Starts as the visit's saved details and is replaced by whatever the SKU dialog returns.
     */
    internal var skuSelectList: ArrayList<TgsVisitDetail> = arrayListOf()               //选择的sku

    override fun getLayoutId(): Int {
        return R.layout.fragment_edit_visit
    }

    override fun initView(savedInstanceState: Bundle?) {
        // The map view must get the saved state before its map is read; resume, pause and destroy
        // are forwarded in the lifecycle methods below.
        mapView.onCreate(savedInstanceState) // 此方法必须重写
        if (aMap == null) {
            aMap = mapView.map
        }
        if (aMap != null) {
            // The zoom and locate buttons are hidden, so the camera moves only through moveMap.
            aMap!!.uiSettings.setZoomControlsEnabled(false)
            aMap!!.uiSettings.setMyLocationButtonEnabled(false)
        }
        // The overload with no argument does the rest of the setup.
        initView()
    }

    fun initView() {
        ImmersionBar.with(this)
            .fitsSystemWindows(true)
            .statusBarDarkFont(true)                              //状态栏字体是深色，不写默认为亮色
            .statusBarColor(com.velveno.home.R.color.white)
            .navigationBarColor(com.velveno.home.R.color.white)
            .init()

        // Must come before the observer on modelVisitViewModel.selectSkuList below.
        injectViewModel()
        iv_back.setOnClickListener {
            finish()
        }
        // The intent may be null, so both ids may end up null; only visitId is used to load data.
        visitId = intent?.getIntExtra("visitId", 0)
        visitSource = intent?.getIntExtra("visitSource", 0)
        recyclerView.adapter = adapter
        // A scroll of 5 px or more in either direction hides the keyboard, so small jitters leave
        // it open.
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (dy >= 5 || dy <= -5) {
                    KeyboardUtils.hideSoftInput(this@EditNewVisitActivity)
                }
            }
        })
        // The dialog gets all SKUs and the current pick. The confirmed list goes into
        // skuSelectList and selectSkuList, whose observer copies it into visitViewModel.skuList
        // and so refreshes the rows.
        tv_select_sku.setOnClickListener {
            EditVisitFullSkuDialog(this).apply {
                setAllList(skuList)
                setSetletList(skuSelectList)
                setItemClickener(object : EditVisitFullSkuDialog.setItemClickener {
                    override fun onClick(list: ArrayList<TgsVisitDetail>) {
                        skuSelectList = list
                        modelVisitViewModel.selectSkuList.value = list
                    }
                })
            }.let {
                XPopup.Builder(this)
                    .asCustom(it)
                    .show()
            }
        }
        // checkButton has an empty body, so this observer changes nothing on screen.
        visitViewModel.postVisitVo.observe(this) {
            checkButton()
        }
        // Each new list is sorted in place and rebound. The header shows the count for sources 0
        // and 2, and for source 1 also the select button and the count out of all SKUs: 3 chosen
        // of 8 reads (3/8). Any other source leaves the header as it was.
        visitViewModel.skuList.observe(this, Observer {
            it.sort()
            adapter.refreshData(it)
            recyclerView.adapter = adapter
            val dataLength = it.size
            when (postPlanVo?.visitSource) {
                0 -> {
                    tvSku_num.text = "疫苗SKU(${dataLength})"
                }
                1 -> {
                    tv_select_sku.visibility = View.VISIBLE
                    tvSku_num.text = "疫苗SKU(${dataLength}/${skuList.size})"
                }
                2 -> {
                    tvSku_num.text = "疫苗SKU(${dataLength})"
                }
            }
            checkButton()
        })
        // A row tap opens the editor with the whole list and the position of the first row equal
        // to the tapped one.
        adapter.setOnclckListener {
            AddVisitDataActivity.startActivity(this, visitViewModel.skuList.value, adapter.list.indexOf(it))
        }
        modelVisitViewModel.selectSkuList.observe(this, Observer {
            visitViewModel.skuList.value = it
        })
        // The first tap loads the staff list and later taps reuse it; see selelctPeopleListener.
        llTeamwork.setOnClickListener(selelctPeopleListener)

        // 1 submits: each row then needs an objective and a result, and a confirm dialog is shown
        // first.
        tvSubmit.setOnClickListener {
            saveVisit(1)
        }
        // 0 saves a draft; only the picture checks apply.
        tvSave.setOnClickListener {
            saveVisit(0)
        }


        //机构名称选择
        tvOrgName2.isFocusable = false
        tvOrgName2.isFocusableInTouchMode = false
        // The name field does not take focus, so a tap goes to the picker instead of the keyboard.
        tvOrgName2.setOnClickListener(jieGouListener)
        llJgName2.setOnClickListener(jieGouListener)

        // With location on and permission granted, responderLocation still runs, and its grant
        // path loads the organisation types. With permission missing, getData still runs and
        // onResume asks for the permission.
        if (LocationUtils.isLocationEnabled()) {
            if (PermissionUtils.isGranted(Manifest.permission.ACCESS_FINE_LOCATION)) {
                responderLocation()
            }
        } else {
            //提示开启定位服务
            XPopup.Builder(this@EditNewVisitActivity)
                .asConfirm(
                    "提示", "请开启定位服务？", "关闭", "开启", {
                        // The page closes first, then the system location settings open; the other
                        // button only closes the page.
                        this@EditNewVisitActivity.finish()
                        LocationUtils.openGpsSettings()
                    }, { this@EditNewVisitActivity.finish() }, false,
                    com.velveno.home.R.layout.dialog_center_confirm_ios_new
                )
                .show()
            // Location off: getData is skipped, since the dialog closes the page either way.
            return
        }
        getData()
    }

    /**
     * Loads the visit and then the SKUs of its county, one after the other in one coroutine,
     * because the second request needs the countyId from the first. Any exception, parse errors
     * included, ends in the load-failed toast.
     */
    private fun getData() {
        scopeNetLife {
            val result = Get<String>("/tgsAPI/visit/$visitId", block = DataAuthBlock(this@EditNewVisitActivity)).await()
            val gson = GsonUtils.fromJson<ResultVisitEditDetails>(result, ResultVisitEditDetails::class.java)
            if (gson.success) {
                postPlanVo = gson.data
                postPlanVo?.let {
                    this@EditNewVisitActivity.countyId = postPlanVo?.countyId
                    // If this request fails, the full SKU list keeps its old contents, which are
                    // empty on first load.
                    val resultSkuList = Get<ResultVisitSkuList>("/tgsAPI/extension/selectSkuByUserIdAndCountyId?countyId=$countyId", block = SkuAuthBlock(this@EditNewVisitActivity)).await()
                    if (resultSkuList.success) {
                        skuList.clear()
                        skuList.addAll(resultSkuList.data)
                    }

                    // The server's visitSource picks the layout: 0 plan, 1 on-site, 2 self or
                    // task. Any other value fills no detail view.
                    when (postPlanVo?.visitSource) {
                        0 -> {
                            showDetailsView1(it)
                        }

                        1 -> {
                            showDetailsView2(it)
                        }

                        2 -> {
                            showDetailsView3(it)
                        }
                    }
                    tvTeacher.setText(it.visitTeacher)
                    //工作人员
                    it.tgsAPIUsers?.let {
                        // Saved co-workers are appended to selectPeople so the people dialog opens
                        // with them ticked. The field shows their names joined with commas, e.g.
                        // A,B,C.
                        for (data in it) {
                            selectPeople.add(
                                ResultPeopleData.create(
                                    data.publicityDirector,
                                    data.tgsUserId
                                )
                            )
                        }
                        var tvName = ""
                        for ((index, data) in selectPeople.withIndex()) {
                            tvName = if (index == 0) {
                                data.nickName
                            } else {
                                "$tvName,${data.nickName}"
                            }
                        }
                        tvTeamwork.setText(tvName)
                    }
                    //sku
                    it.tgsVisitDetails?.let {
                        // A visit without details still passes an empty list to change, so the
                        // view model always gets a list.
                        skuSelectList = it as ArrayList<TgsVisitDetail>
                        visitViewModel.change(skuSelectList)
                    } ?: visitViewModel.change(arrayListOf())
                }
            } else {
                // This dialog ignores back presses and outside taps; its only button closes the
                // page.
                XPopup.Builder(this@EditNewVisitActivity)
                    .dismissOnBackPressed(false) // 是否关闭页面当按返回键的时候\
                    .dismissOnTouchOutside(false) // 是否支持点击外面让弹窗消失
                    .asConfirm(
                        "提示", gson.msg, "", "关闭", {
                            this@EditNewVisitActivity.finish()
                        }, null, true, com.velveno.home.R.layout.dialog_center_confirm_ios_new
                    )
                    .show()
                return@scopeNetLife
            }
        }.catch {
            it.printStackTrace()
            T.showShort("数据加载失败")
        }
    }

    //拜访计划
    private fun showDetailsView1(data: ResultVisitEditDetailsData) {
        // With no saved address the plan visit has not been checked in, so the current location
        // becomes its address, now becomes its time, and the address row opens the map picker.
        // With a saved address the record is shown as stored.
        style1.visibility = View.VISIBLE
        style2.visibility = View.GONE
        tvTitle1.text = "机构计划拜访"
        tvVisitOrgName1.text = data.visitOrgName
        data.visitTypeName.let {
            tvVisitTypeName1.text = it
            // The manager-assisted type shows the red star, and saveVisit then requires
            // co-workers.
            if ("经理协访" == it) { //显示*
                tvTeamRed.visibility = View.VISIBLE
            } else tvTeamRed.visibility = View.INVISIBLE
        }

        // Codes 0, 1 and 2 map to labels; any other code leaves the label unchanged.
        when (data.orgType) {
            "0" -> tvorgType1.text = "疾控拜访"
            "1" -> tvorgType1.text = "门诊拜访"
            "2" -> tvorgType1.text = "其他"
        }
        if (TextUtils.isEmpty(data.visitAddress)) {
            if (aMapLocation == null) {
                // The first fix is fetched in a coroutine. The map and the click handler are set
                // only after it returns, so the picker cannot open before a location exists.
                scopeNetLife {
                    aMapLocation = LocationUtilKT.getLocaltion()

                    tvVisitAddress.text = aMapLocation?.address
                    tvVisitTime.text = TimeUtils.getStringTodaysYY()

                    latitude = aMapLocation?.latitude
                    longitude = aMapLocation?.longitude
                    if (latitude != null) {
                        moveMap(latitude!!, longitude!!)
                    }
                    ll_local.setOnClickListener {
                        selectMap()
                    }
                }
            } else {
                tvVisitAddress.text = aMapLocation?.address
                tvVisitTime.text = TimeUtils.getStringTodaysYY()

                // The fix is cached here, so these values are taken from it without a new request.
                latitude = aMapLocation!!.latitude
                longitude = aMapLocation!!.longitude
                if (latitude != null) {
                    moveMap(latitude!!, longitude!!)
                }
                ll_local.setOnClickListener {
                    selectMap()
                }
            }
        } else {
            tvVisitAddress.text = data.visitAddress

            val visitTime = data.visitTime
            if (!TextUtils.isEmpty(visitTime)) {
                tvVisitTime.text = visitTime
            } else {
                // The visit time falls back to the plan date when no time was recorded.
                tvVisitTime.text = data.planDate
            }
            val latitude = data.latitude
            val longitude = data.longitude
            if (!TextUtils.isEmpty(latitude)) {
                moveMap(latitude?.toDouble()!!, longitude!!.toDouble())
            }
        }
    }

    //现场拜访
    private fun showDetailsView2(data: ResultVisitEditDetailsData) {
        // On-site visits are shown exactly as saved: address, time and point come from the record,
        // with no fallback and no picker.
        style1.visibility = View.VISIBLE
        style2.visibility = View.GONE
        tvTitle1.text = "机构现场拜访"
        tvVisitOrgName1.text = data.visitOrgName
        data.visitTypeName.let {
            tvVisitTypeName1.text = it
            if ("经理协访" == it) { //显示*
                tvTeamRed.visibility = View.VISIBLE
            } else tvTeamRed.visibility = View.INVISIBLE
        }

        when (data.orgType) {
            "0" -> tvorgType1.text = "疾控拜访"
            "1" -> tvorgType1.text = "门诊拜访"
            "2" -> tvorgType1.text = "其他"
        }
        tvVisitAddress.text = data.visitAddress
        tvVisitTime.text = data.visitTime

        val latitude = data.latitude
        val longitude = data.longitude
        if (!TextUtils.isEmpty(latitude)) {
            moveMap(latitude?.toDouble()!!, longitude!!.toDouble())
        }
    }

    //自拜访或机构任务拜访
    private fun showDetailsView3(data: ResultVisitEditDetailsData) {
        // A visit with no address uses the editable style2 layout, with a fresh location and the
        // time set to now. A visit with an address is a task visit and is shown read-only like a
        // checked-in plan visit.
        val visitAddress = data.visitAddress
        if (TextUtils.isEmpty(visitAddress)) {
            style1.visibility = View.GONE
            style2.visibility = View.VISIBLE
            tvVisitTime.text = TimeUtils.getStringTodaysYY()
            if (aMapLocation == null) {
                scopeNetLife {
                    aMapLocation = LocationUtilKT.getLocaltion()

                    tvVisitAddress.text = aMapLocation?.address

                    latitude = aMapLocation?.latitude
                    longitude = aMapLocation?.longitude
                    if (latitude != null) {
                        moveMap(latitude!!, longitude!!)
                    }
                }
            } else {
                tvVisitAddress.text = aMapLocation?.address

                latitude = aMapLocation!!.latitude
                longitude = aMapLocation!!.longitude
                if (latitude != null) {
                    moveMap(latitude!!, longitude!!)
                }
            }
            // Set outside the fetch, so a tap before the fix arrives gets the locating message
            // from selectMap.
            ll_local.setOnClickListener {
                selectMap()
            }

            tvTypeName2.text = data.visitTypeName
            tvTypeName2.setOnClickListener {
                // The visit type is fixed in this layout; only the organisation type and name can
                // be chosen.
                T.showShort("拜访类型已配置，无法修改")
            }

            llJgType2.setOnClickListener {
                // The types are fetched on the first tap only when none have been cached; later
                // taps open the list at once.
                if (null == dictJkTypeList) getDictJkTypeList() else showJKTypeDialog()
            }
        } else {
            //机构任务拜访
            style1.visibility = View.VISIBLE
            style2.visibility = View.GONE
            tvTitle1.text = "机构任务拜访"
            tvVisitOrgName1.text = data.visitOrgName
            data.visitTypeName.let {
                tvVisitTypeName1.text = it
                if ("经理协访" == it) { //显示*
                    tvTeamRed.visibility = View.VISIBLE
                } else tvTeamRed.visibility = View.INVISIBLE
            }
            when (data.orgType) {
                "0" -> tvorgType1.text = "疾控拜访"
                "1" -> tvorgType1.text = "门诊拜访"
                "2" -> tvorgType1.text = "其他"
            }
            tvVisitAddress.text = data.visitAddress

            val visitTime = data.visitTime
            if (!TextUtils.isEmpty(visitTime)) {
                tvVisitTime.text = visitTime
            } else {
                tvVisitTime.text = data.planDate
            }
            val latitude = data.latitude
            val longitude = data.longitude
            if (!TextUtils.isEmpty(latitude)) {
                moveMap(latitude?.toDouble()!!, longitude!!.toDouble())
            }
        }
    }

    /**
     * Checks the form and copies it into postPlanVo; completionState 0 saves a draft and 1
     * submits. Each failed check shows a message and returns before anything is sent.
     */
    private fun saveVisit(completionState: Int) {
        var tvJgTypeName = ""
        // Only the editable style2 layout asks for an organisation type and name.
        if (style2.visibility == View.VISIBLE) {
            tvJgTypeName = tvJGName2.text.toString()
            val tvOrgNameStr = tvOrgName2.text.toString()
            if (TextUtils.isEmpty(tvJgTypeName)) {
                T.showShort("请选择机构拜访")
                return
            }
            //判断机构名称
            if (TextUtils.isEmpty(tvOrgNameStr)) {
                T.showShort("请选择机构名称")
                return
            }
            //赋值机构名称
            if (null == jgTypeBean) {
                //自定义类型
                postPlanVo?.visitOrgName = tvOrgNameStr
            } else {
                val dictValue = jgTypeBean?.dictValue
                // The code is stored as text, e.g. 1 becomes "1".
                postPlanVo?.orgType = "" + dictValue
                when (dictValue) {
                    0 -> {
                        postPlanVo?.visitOrgName = resultOrgData?.visitOrgName
                    }
                    1 -> {
                        postPlanVo?.visitOrgName = resultOrgData?.visitOrgName
                    }
                    2 -> {
                        postPlanVo?.visitOrgName = tvOrgNameStr
                    }
                }
            }
        }

        // The red star is shown only for the manager-assisted type, which makes co-workers
        // required.
        if (tvTeamRed.visibility == View.VISIBLE) {
            val teamwork = tvTeamwork.text.toString()
            if (TextUtils.isEmpty(teamwork)) {
                T.showShort("协同人员不能为空")
                return
            }
        }

        if (selectPeople != null || selectPeople.isNotEmpty()) {
            // Each selected person is sent as an APIUsers entry built from their id and name.
            val users = arrayListOf<APIUsers>()
            for (data in selectPeople) {
                users.add(APIUsers(data.userId, data.nickName))
            }
            postPlanVo?.tgsAPIUsers = users
        }

        // An empty address means the visit is not yet checked in, so the position is checked and
        // then stamped in. A visit that is already checked in keeps its stored address, time and
        // point.
        if (TextUtils.isEmpty(postPlanVo?.visitAddress)) {
            // The label is read only from the style2 layout. Elsewhere it stays empty, so the
            // distance check always applies there.
            if ("其他" != tvJgTypeName) {
                //只需要判断拜访签到范围（手机或分配的点）
                var checkDistance = resultOrgData?.checkDistance
                var lat = resultOrgData?.latitude
                var lng = resultOrgData?.longitude
                if (resultOrgData == null) {
                    checkDistance = postPlanVo?.checkDistance!!
                    lat = postPlanVo?.latitude
                    lng = postPlanVo?.longitude
                }

                // When isDistance returns false, the dialog quotes the radius in metres and
                // nothing is saved.
                if (!CaculateDistanceUtils.isDistance(
                        lat, lng, latitude?.toDouble(), longitude?.toDouble(),
                        checkDistance!!
                    )
                ) {
                    XPopup.Builder(this@EditNewVisitActivity)
                        .asConfirm(
                            "提示", "当前位置距拜访机构超过${checkDistance}米", "", "确定",
                            {
                            }, null, true,
                            com.velveno.home.R.layout.dialog_center_confirm_ios_new
                        )
                        .show()
                    return
                }
            }

            // The check-in time is stamped as now, not the time the location was read.
            postPlanVo?.visitAddress = tvVisitAddress.text.toString()
            postPlanVo?.visitTime = TimeUtils.getStringTodaysYY()
            postPlanVo?.latitude = "" + latitude
            postPlanVo?.longitude = "" + longitude
        }
        postPlanVo?.visitTeacher = tvTeacher.text.toString()
        postPlanVo?.teamwork = tvTeamwork.text.toString()

        // The rows are read from the view model, not from skuSelectList. setCompletionState gives
        // the adapter the mode before any redraw.
        val skuList = visitViewModel.skuList.value as java.util.ArrayList<TgsVisitDetail>?
        adapter.setCompletionState(completionState)

        if (skuList != null) {
            if (skuList.isEmpty()) {
                ToastUtils.showShort("请选择sku")
                return
            }

            //提交和保存都需要判断的数据
            for (data in skuList!!) {
                //判断拜访目的或拜访结果
                if (TextUtils.isEmpty(data.visitObjective) && completionState == 1) {
                    // In submit mode a row needs both an objective and a result. The first failing
                    // row stops the loop, the redraw lets the adapter mark rows, and the page
                    // scrolls down to them.
                    T.showShort("请完善所提示SKU项目的信息填写")
                    adapter.notifyDataSetChanged()
                    Utils.scrollView2Buttom(scrollView)
                    return
                } else if (TextUtils.isEmpty(data.visitResult) && completionState == 1) {
                    T.showShort("请完善所提示SKU项目的信息填写")
                    adapter.notifyDataSetChanged()
                    Utils.scrollView2Buttom(scrollView)
                    return
                }

                //判断图片(图片大小方便重传，提交也判断)
                val tgsVisitPics = data.tgsVisitPics
                // Pictures are required in both modes.
                if (tgsVisitPics.isNullOrEmpty()) {
                    T.showShort("请补全所提示SKU项目的拜访图片")
                    adapter.notifyDataSetChanged()
                    Utils.scrollView2Buttom(scrollView)
                    return
                } else {
                    //这里要把+号这个图片删除掉
                    val newList: ArrayList<PicArr> = tgsVisitPics as ArrayList<PicArr>
                    // remove drops the first element equal to PicArr.create(-1), so only real
                    // pictures go through the shape check below.
                    newList!!.remove(PicArr.create(-1))

                    for (photo in newList) {

                        // Only pictures with a local path are checked, and one that fails isSquare
                        // blocks both save and submit.
                        if (!TextUtils.isEmpty(photo.loadPicPath)) {
                            if (!photo.isSquare) {
                                T.showShort("请修改所拜访图片不合格")
                                adapter.notifyDataSetChanged()
                                Utils.scrollView2Buttom(scrollView)
                                return
                            }
                        }
                    }
                }
            }

            // The JSON is built here, so the confirm dialog posts exactly this state.
            postPlanVo?.tgsVisitDetails = skuList
            postPlanVo?.completionState = completionState
            val jsonData: String = com.velveno.base.utils.GsonUtils.toJson(postPlanVo!!)

            //最后确认提交
            if (completionState == 1) {
                XPopup.Builder(this)
                    .asConfirm(
                        "提示", "确定是否提交完成",
                        "再想想", "确定",
                        {
                            postData(jsonData, "提交成功")
                        }, null, false, com.velveno.home.R.layout.dialog_center_confirm_ios_new
                    )
                    .show()
            } else {
                postData(jsonData, "保存成功")
            }
        } else {
            ToastUtils.showShort("请选择sku")
        }
    }

    /**
     * Sends the visit JSON with an Authorization header. On success it posts PostVisitMsg(0) and
     * shows the message in a dialog whose two buttons both close the page. On failure the server's
     * msg is shown and the page stays open for another try.
     */
    private fun postData(json: String, message: String) {
        scopeNetLife {
            val result = Post<String>("/tgsAPI/visit/rw/add") {
                this.json(json)
                addHeader("Authorization", variable)
            }.await()
            val gson = com.alibaba.fastjson.JSONObject.parseObject(result)
            if (gson.getBoolean("success")) {
                PostVisitMsg(0).post()
                XPopup.Builder(this@EditNewVisitActivity)
                    .asConfirm(
                        "提示", message, "", "确定", {
                            finish()
                        }, {
                            finish()
                        }, true, com.velveno.home.R.layout.dialog_center_confirm_ios_new
                    )
                    .show()
            } else {
                T.showShort(gson.getString("msg"))
            }
        }
    }

    /**
     * 提交和保存按钮判断
     */
    fun checkButton() {

    }

    private fun responderLocation() {
        PermissionUtils.permission(Manifest.permission.ACCESS_FINE_LOCATION)
            .rationale { activity, shouldRequest -> shouldRequest!!.again(true) }
            .callback(object : PermissionUtils.FullCallback {
                override fun onGranted(granted: List<String>) {
                    // On grant, the organisation types load under a loading dialog, and the type
                    // list opens once any exist.
                    scopeDialog {
                        getDictJkTypeList()
                    }
                }

                override fun onDenied(deniedForever: List<String>, denied: List<String>) {
                    // After a permanent denial the system can no longer show the request, so the
                    // dialog offers the app settings page and closes this one. A plain denial
                    // shows only a toast.
                    if (deniedForever.isNotEmpty()) {
                        AlertDialog.Builder(this@EditNewVisitActivity)
                            .setTitle("提示")
                            .setMessage("您拒绝了定位权限，功能暂时不可以用，请手动开启")
                            .setPositiveButton("去设置") { di, i ->
                                di.dismiss()
                                val intent = Intent()
                                intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                                val uri = Uri.fromParts(
                                    "package",
                                    packageName, null
                                )
                                intent.data = uri
                                startActivity(intent)
                                finish()
                            }
                            .setNegativeButton("取消") { di, i ->
                            }
                            .show()
                    } else {
                        ToastUtils.showShort("您拒绝了定位权限，功能暂时不可以用")
                    }
                }
            })
            .theme { activity ->
                ScreenUtils.setFullScreen(
                    activity
                )
            }
            .request()
    }

    /**
     * Centres the map at zoom 16 with a 30 degree tilt and bearing, then clears it, so the new pin
     * is the only marker.
     */
    private fun moveMap(lat: Double, lng: Double) {
        val latlng = LatLng(lat, lng)
        aMap?.moveCamera(CameraUpdateFactory.newCameraPosition(
            CameraPosition(latlng, 16.toFloat(), 30.toFloat(), 30.toFloat())
        ))
        aMap?.clear()
        val markerOption = MarkerOptions()
        markerOption.icon(BitmapDescriptorFactory.fromResource(R.mipmap.gps_point))
        markerOption.position(latlng)
        aMap?.addMarker(markerOption)
    }

    //选择协同人员
    private var peopleList: ArrayList<ResultPeopleData> = arrayListOf()
    private var selectPeople: ArrayList<ResultPeopleData> = arrayListOf()

    /**
     * Loads the staff list. Here success is judged by code 200 rather than the success flag; the
     * cached list makes later taps skip the request.
     */
    private fun getPeopleList() {
        scopeNetLife {
            val result = Get<String>("/tgsAPI/user/list", block = PeopleListAuthBlock(this@EditNewVisitActivity)).await()
            val gson = GsonUtils.fromJson<ResultPeople>(result, ResultPeople::class.java)
            if (gson.code == 200) {
                gson.data?.let {
                    peopleList.clear()
                    peopleList.addAll(it)
                    setPeopleList()
                }
            } else {
                T.showShort(gson.msg)
            }
        }
    }

    /**
     * The dialog opens with the current selection ticked.
     */
    private fun setPeopleList() {
        SelectPeoplePullDialog(this).apply {
            setTitle("选择协同人员")
            setPeopleList(peopleList)
            //判断数组是否已经选中
            setSetletList(selectPeople)
            setItemClickener(object : SelectPeoplePullDialog.setItemClickener {
                override fun onClick(list: ArrayList<ResultPeopleData>) {
                    // The pick replaces the whole selection, and the joined names go both to the
                    // field and to the view model.
                    selectPeople = list
                    var tvName = ""
                    for ((index, data) in selectPeople.withIndex()) {
                        tvName = if (index == 0) {
                            data.nickName
                        } else {
                            "$tvName,${data.nickName}"
                        }
                    }
                    tvTeamwork.setText(tvName)
                    visitViewModel.addTeamwork(tvName)
                    checkButton()
                }
            })
        }.let {
            XPopup.Builder(this)
                .asCustom(it)
                .show()
        }
    }

    /**
     * Fetches the list only while the cache is empty.
     */
    private val selelctPeopleListener = View.OnClickListener {
        if (peopleList.isEmpty()) {
            getPeopleList()
        } else {
            setPeopleList()
        }
    }

    /**
     * Opens the map picker at the current point with the city of the last fix; the choice comes
     * back through onGetMessage.
     */
    private fun selectMap() {
        if (PermissionUtils.isGranted(Manifest.permission.ACCESS_FINE_LOCATION)) {
            val bundle = Bundle()
            // A location must be known already. Until one is read, the picker does not open.
            val lat = latitude
            val lng = longitude
            if (lat == null || lng == null) {
                T.showShort("正在定位，请稍后")
                return
            }
            bundle.putDouble("lat", lat)
            bundle.putDouble("lng", lng)
            bundle.putString("city", aMapLocation?.city)

            ARouter.getInstance().build("/selectmap/activity").with(bundle).navigation()
        } else {
            // Without permission the user is asked first, and confirming runs the full permission
            // flow.
            XPopup.Builder(this)
                .asConfirm(
                    "提示", "选择地图需要您的定位权限，请授权!", "取消", "确定", {
                        responderLocation()
                    }, null, false, com.velveno.home.R.layout.dialog_center_confirm_ios_new
                )
                .show()
        }
    }

    /**
     * Handles only type 3 messages that carry a poiItem. The picked point replaces latitude and
     * longitude, so saveVisit checks and stores it; the address shown is the snippet followed by
     * the title with no separator.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGetMessage(messageWrap: MessageWrap) {
        if (messageWrap.type == 3) {
            messageWrap.poiItem?.let {
                latitude = it.latLonPoint.latitude
                longitude = it.latLonPoint.longitude
                val address = it.snippet
                val title = it.title
                //底部显示
                tvVisitAddress.text = address + title

                //ViewModel回传
                visitViewModel.uploadPostData(address, "" + latitude, "" + longitude)

                // The map moves only once the field has a value.
                if (latitude != null) {
                    moveMap(latitude!!, longitude!!)
                }
            }
        }
    }

    /**
     * Forwards resume to the map. With location on but permission missing, the prompt offers the
     * request or closes the page and returns before EventBus registration, so picker messages
     * arrive only after a resume with permission or with location off.
     */
    override fun onResume() {
        super.onResume()
        mapView?.onResume()
        if (LocationUtils.isLocationEnabled()) {
            if (PermissionUtils.isGranted(Manifest.permission.ACCESS_FINE_LOCATION)) {
            } else {
                XPopup.Builder(this)
                    .asConfirm(
                        "提示", "拜访功能需要您的定位权限，请授权！", "关闭", "开启", {
                            responderLocation()
                        }, {
                            finish()
                        }, false, com.velveno.home.R.layout.dialog_center_confirm_ios_new
                    )
                    .show()
                return
            }
        }
        // onResume runs many times, and registering the same subscriber twice fails in EventBus.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onPause() {
        super.onPause()
        mapView?.onPause()
    }

    /**
     * The map is destroyed and the EventBus subscription is removed along with the page.
     */
    override fun onDestroy() {
        super.onDestroy()
        //在activity执行onDestroy时执行mMapView.onDestroy()，销毁地图
        mapView?.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    //机构类型
    private var dictJkTypeList: ArrayList<ResultDictData>? = null
    /**
     * The chosen organisation type; internal, so code in the same module can set it. While it is
     * null the name picker will not open, and it decides how saveVisit sets the name.
     */
    internal var jgTypeBean: ResultDictData? = null
    /**
     * The organisation picked in the name dialog; saveVisit uses its name, point and radius when
     * set.
     */
    internal var resultOrgData: ResultVisitJMData? = null

    /**
     * Wraps the private function of the same name so one listener serves both the name field and
     * its row.
     */
    internal val jieGouListener = View.OnClickListener {
        jieGouListener(it)
    }

    /**
     * Null data leaves dictJkTypeList null, so the next tap fetches again. An empty list is
     * cached, so later taps go straight to showJKTypeDialog.
     */
    private fun getDictJkTypeList() {
        scopeNetLife {
            val gson = Get<ResultDictType>("/tgsAPI/dict/data/type/visit_org_type", block = DictAuthBlock(this@EditNewVisitActivity)).await()
            if (gson.success) {
                val data = gson.data
                if (data == null) {
                    ToastUtils.showShort("暂无数据选择")
                    return@scopeNetLife
                }

                dictJkTypeList = data as ArrayList<ResultDictData>?
                if (dictJkTypeList!!.isEmpty()) {
                    ToastUtils.showShort("暂无数据选择")
                    return@scopeNetLife
                }
                showJKTypeDialog()
            } else {
                ToastUtils.showShort(gson.msg)
            }
        }
    }

    /**
     * The current type is passed so the list can show it as chosen.
     */
    private fun showJKTypeDialog() {
        val dialog = ButtomDialog<ResultDictData>(this)
        dialog.setData("机构类型", dictJkTypeList!!, jgTypeBean, JKTypeSelectListener(dialog, this)).show()
    }

    private fun jieGouListener(view: View) {
        // Organisation names depend on the type, so a type must be chosen first.
        if (jgTypeBean == null) return ToastUtils.showShort("请先选择机构类型")
        getOrgNameList()
    }

    private fun getOrgNameList() {
        scopeNetLife {
            // The query uses the county, the type code and the cached fix, not a point picked on
            // the map.
            val jkTypeBean = jgTypeBean!!
            val param = "/tgsAPI/visit/selectOrgName?" +
                    "countyId=$countyId" +
                    "&orgType=${jkTypeBean?.dictValue}" +
                    "&latitude=${aMapLocation?.latitude}&longitude=${aMapLocation?.longitude}"
            val gson = Get<ResultVisitJMList>(param, block = OrgAuthBlock(this@EditNewVisitActivity)).await()

            if (gson.success) {
                val resultOrgList = gson.data
                // An empty or null list shows the no-organisation toast and opens no dialog.
                if (resultOrgList.isNullOrEmpty()) return@scopeNetLife ToastUtils.showShort("该地区暂无机构")

                showOrgDialog(resultOrgList as ArrayList<ResultVisitJMData>)
            } else {
                ToastUtils.showShort(gson.msg)
            }
        }
    }

    // 旧样式
    fun showOldOrgDialog(resultOrgList: ArrayList<ResultVisitJMData>) {
        // A bottom-list alternative to showOrgDialog with the same list and current selection.
        val dialog = ButtomDialog<ResultVisitJMData>(this)
        dialog.setData("机构名称", resultOrgList, resultOrgData, OldOrgSelectListener(dialog, this)).show()
    }

    // 新样式
    private fun showOrgDialog(resultOrgList: ArrayList<ResultVisitJMData>) {
        SelectVisitOrgDialog(this, resultOrgList, resultOrgData, aMapLocation).apply {
            // Picking an organisation checks its distance and replaces resultOrgData (OrgSelectListener).
            // saveVisit then uses its name, point and radius.
            this.setOnDialogSelectOnClickLister(OrgSelectListener(this, this@EditNewVisitActivity))
        }.let {
            // An outside tap closes it, and the keyboard does not push it up.
            XPopup.Builder(this)
                .dismissOnTouchOutside(true)
                .hasStatusBarShadow(true)
                .moveUpToKeyboard(false)
                .asCustom(it)
                .show()
        }
    }

    /**
     * 按机构查询sku门诊
     */
    internal fun getSkuMengz(orgId: Int?) {
        // Runs loadSkuMengz with the network scope as receiver, so its requests are tied to this
        // page's lifecycle.
        scopeNetLife {
            loadSkuMengz(this, orgId)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results from other activities are also passed to QRPhotoManager, which handles the photo
        // picker's results.
        QRPhotoManager.getInstance().with(this).onActivityResult(requestCode, resultCode, data)
    }
}
