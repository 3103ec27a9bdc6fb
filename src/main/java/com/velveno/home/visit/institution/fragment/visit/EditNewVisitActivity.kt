/*
 * Edits a single visit record fetched by its id, lets the user pick location, organisation,
 * co-visitors and per-SKU details, and then saves or completes it. `initView(savedInstanceState)`
 * binds the map before calling `initView()`, which reads the intent extras, wires the listeners
 * and observers and ends with `getData`. `getData` fills `postPlanVo` and the views, and pushes
 * the detail list into the view model. For `visitSource` 1 it also resolves the county from the
 * current area code and loads `skuAllList`. `latitude`, `longitude` and `aMapLocation` are written
 * by the location code, `setLocalText` and `onGetMessage`, and read by `saveSubmit`. `saveSubmit`
 * validates the form, copies the inputs into `postPlanVo`, serializes it and hands the JSON to
 * `postVisit`.
 */
package com.velveno.home.visit.institution.fragment.visit

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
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
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.ToastUtils
import com.drake.net.Get
import com.drake.net.utils.scope
import com.drake.net.utils.scopeNetLife
import com.gyf.immersionbar.ImmersionBar
import com.lxj.xpopup.XPopup
import com.velveno.base.activity.BaseActivity
import com.velveno.base.bean.MessageWrap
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
import com.velveno.base.widget.toast.T
import com.velveno.date.ResultVisitLocal
import com.velveno.date.ResultVisitSkuList
import com.velveno.date.vo.APIUsers
import com.velveno.date.vo.PicArr
import com.velveno.date.vo.TgsVisitDetail
import com.velveno.home.R
import com.velveno.home.dialog.EditVisitSkuDialog
import com.velveno.home.dialog.SelectPeoplePullDialog
import com.velveno.home.utils.CaculateDistanceUtils
import com.velveno.home.visit.institution.adapter.EditNewVisitAdapter
import com.velveno.home.visit.institution.fragment.viewmodel.VisitViewEditModel
import kotlinx.android.synthetic.main.fragment_edit_new_visit.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class EditNewVisitActivity : BaseActivity() {

    /**
     * Read from the "visitId" extra in `initView` and used as the path segment of the detail
     * request in `getData`.
     */
    private var visitId: Int? = 0

    //拜访来源
    private var visitSource: Int? = 0

    /**
     * County of the loaded record; it is the fallback for the SKU query and the only county used
     * by `getOrgNameList`.
     */
    private var countyId: Int? = 0

    /**
     * County resolved from the current location's area code; the SKU query prefers it over
     * `countyId`.
     */
    private var countyId_local: Int? = 0

    /**
     * The adapter and the SKU dialog receive this same instance, so every edit lands in one shared
     * `skuList`.
     */
    internal val visitViewModel: VisitViewEditModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(VisitViewEditModel::class.java)
    }

    /**
     * All SKUs offered for the county; its size is the denominator in `upSkuNum`, and it is the
     * choice list for `EditVisitSkuDialog`.
     */
    private var skuAllList = ArrayList<TgsVisitDetail>()

    internal val adapter: EditNewVisitAdapter by lazy {
        EditNewVisitAdapter(this)
    }

    /**
     * Current location fix, taken from `LocationUtilKT` when the record has no address;
     * `setLocalText`, `selectMap` and `saveSubmit` read it.
     */
    var aMapLocation: AMapLocation? = null
    /**
     * Record being edited; it stays null until `getData` succeeds, and `saveSubmit` writes the
     * form values into it before serializing.
     */
    private var postPlanVo: ResultVisitEditDetailsData? = null

    /**
     * Loads the record, draws it, stores `countyId` and seeds the view model. Only for on-site
     * visits does it then chain the area lookup and the SKU list request, each step running only
     * if the previous one reported success.
     */
    private fun getData() = scopeNetLife {
        val get = Get<String>("/tgsAPI/visit/$visitId", block = BodyAuthHeaderBlock(this@EditNewVisitActivity))
        val result = get.await()
        val resultPlanVo: ResultVisitEditDetails =
            GsonUtils.fromJson(result, ResultVisitEditDetails::class.java)
        if (resultPlanVo.success) {
            postPlanVo = resultPlanVo.data
            postPlanVo?.let {
                showDetailsView(it)
                countyId = it.countyId
                //地址
                val visitAddress = it.visitAddress
                // A record without an address is being visited now, so the current fix is fetched
                // for `setLocalText` to show and for `saveSubmit` to stamp.
                if (TextUtils.isEmpty(visitAddress)) {
                    aMapLocation = LocationUtilKT.getLocaltion()
                }
                setLocalText(visitAddress)
                val tgsVisitDetails = it.tgsVisitDetails
                if (tgsVisitDetails != null) {
                    // The cast assumes the parsed list is an `ArrayList`; a missing list is
                    // replaced with an empty one so the view model always gets a value.
                    visitViewModel.change(tgsVisitDetails as ArrayList<TgsVisitDetail>)
                } else {
                    visitViewModel.change(arrayListOf())
                }
                // Only source 1 (on-site) loads SKUs; sources 0 and 2 hide the SKU picker in
                // `initView`.
                if (visitSource == 1) {
                    if (aMapLocation == null) {
                        aMapLocation = LocationUtilKT.getLocaltion()
                    }
                    // Without an area code, `return@let` skips the county and SKU requests; the
                    // record itself is already shown.
                    if (TextUtils.isEmpty(aMapLocation?.adCode)) return@let
                    val getCountyId = Get<ResultVisitLocal>(
                        "/tgsAPI/visit/getAreaByAreaCode?areaCode=${aMapLocation?.adCode}",
                        block = Body1AuthHeaderBlock(this@EditNewVisitActivity)
                    )
                    val areaResult = getCountyId.await()
                    if (areaResult.success) {
                        countyId_local = areaResult.data?.countyId
                        // Example: if the area lookup returns no `countyId`, `countyId_local` is
                        // null and the query uses the record's `countyId` instead.
                        val skuAll =
                            Get<ResultVisitSkuList>("/tgsAPI/extension/selectSkuByUserIdAndCountyId?countyId=${countyId_local ?: countyId}", block = SkuBodyAuthHeaderBlock(this@EditNewVisitActivity))
                        val resultAll = skuAll.await()
                        if (resultAll.success) {
                            val skuList = resultAll.data
                            // An empty list opens a confirm dialog. The cancel button ("退出")
                            // finishes the activity, and the confirm button ("继续拜访") just closes
                            // the dialog, leaving `skuAllList` unchanged.
                            if (skuList.isEmpty()) {
                                XPopup.Builder(this@EditNewVisitActivity)
                                    .asConfirm("提示", "该地区不是拜访区域，是否继续拜访", "退出", "继续拜访", {

                                    }, { finish() }, false, R.layout.dialog_center_confirm_ios_new)
                                    .show()
                            } else {
                                skuAllList.clear()
                                skuAllList.addAll(skuList)
                                upSkuNum()
                            }
                        }
                    }
                }
            }
        }
        else {
            // On failure the dialog cannot be dismissed by Back or by an outside touch, and its
            // only button closes the activity.
            XPopup.Builder(this@EditNewVisitActivity)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .asConfirm("提示", resultPlanVo.msg, "", "关闭", {
                    finish()
                }, null, true, R.layout.dialog_center_confirm_ios_new)
                .show()
        }
    }.catch {
        // Any exception from the requests or the parsing ends up here as a short toast.
        ToastUtils.showShort(it.message ?: it.toString())
    }


    /**
     * Draws "疫苗SKU(selected/available)" with the selected count in the accent colour; with 3
     * chosen of 10, it reads (3/10). It relies on `skuList` already holding a value.
     */
    private fun upSkuNum() {
        val size = skuAllList.size
        val sizeS = visitViewModel.skuList.value!!.size
        SpanUtils.with(tvSku_num)
            .append("疫苗SKU").append("(")
            .append(sizeS.toString())
            .setForegroundColor(ContextCompat.getColor(this, R.color.colorAccent))
            .append("/" + size + ")")
            .create()
    }


    /**
     * Position used for the range check and the saved coordinates; set in `setLocalText` from the
     * fix, or in `onGetMessage` from a picked point.
     */
    private var latitude: Double? = null
    private var longitude: Double? = null
    private var aMap: AMap? = null
    /**
     * Centres the camera at zoom 16, tilt 30 and bearing 30, then redraws the single position
     * marker.
     */
    private fun moveMap(latitude: Double, longitude: Double) {
        val latLng = LatLng(latitude, longitude)
        //设置中心点和缩放比例
        aMap?.moveCamera(
            CameraUpdateFactory.newCameraPosition(
                CameraPosition(
                    latLng, 16f, 30f, 30f
                )
            )
        )
        // Clearing first leaves exactly one marker on the map after each move.
        aMap?.clear()
        aMap?.addMarker(
            MarkerOptions().position(latLng)
                .icon(
                    BitmapDescriptorFactory.fromResource(
                        R.mipmap.gps_point
                    )
                )
        )
    }

    /**
     * Acts only when the record has no address. It makes the address row and the time tappable to
     * open the picker, shows the fix's address and today's time, and centres the map. Records that
     * already have an address were drawn by `showDetailsView`.
     */
    private fun setLocalText(visitAddress: String?) {
        if (TextUtils.isEmpty(visitAddress)) {
            latitude = aMapLocation?.latitude
            longitude = aMapLocation?.longitude
            ll_local.setOnClickListener {
                selectMap()
            }
            tv_plan_time.setOnClickListener {
                selectMap()
            }


            tvAreaName.text = aMapLocation?.address
            tv_plan_time.text = TimeUtils.getStringTodaysYY()

            // `latitude` and `longitude` were just copied from `aMapLocation`, so this needs a fix
            // to have been obtained.
            val latLng = LatLng(latitude!!, longitude!!)
            //设置中心点和缩放比例
            aMap?.moveCamera(
                CameraUpdateFactory.newCameraPosition(
                    CameraPosition(
                        latLng, 16f, 30f, 30f
                    )
                )
            )
            aMap?.clear()
            aMap?.addMarker(
                MarkerOptions().position(latLng)
                    .icon(
                        BitmapDescriptorFactory.fromResource(
                            R.mipmap.gps_point
                        )
                    )
            )
        }
    }

    /**
     * With fine-location permission, opens the "/selectmap/activity" route seeded with the current
     * fix and city. Without it, a confirm dialog restarts the permission request through
     * `responderLocation`.
     */
    private fun selectMap() {
        if (PermissionUtils.isGranted(Manifest.permission.ACCESS_FINE_LOCATION)) {
            val bundle = Bundle()
            bundle.putDouble("lat", aMapLocation!!.latitude)
            bundle.putDouble("lng", aMapLocation!!.longitude)
            bundle.putString("city", aMapLocation?.city)
            ARouter.getInstance().build("/selectmap/activity").with(bundle).navigation()

        } else {
            XPopup.Builder(this)
                .asConfirm("提示", "定位权限暂无，请获取权限？", "取消", "确定", {
                    responderLocation()
                }, null, false, R.layout.dialog_center_confirm_ios_new)
                .show()
        }
    }

    /**
     * The complete button passes 1 and the save button passes 0. Checks run in order, and the
     * first failure shows a toast and returns without posting; `postPlanVo` has already been
     * partly updated by then.
     */
    fun saveSubmit(completionState: Int) {
        postPlanVo?.completionState = completionState
        var orgType = ""
        // `showDetailsView` makes only one organisation section visible: `ll_visitOrgName` when
        // the record has a name, `llJgType` when it does not. `orgType` takes the label of the
        // visible one.
        if (ll_visitOrgName.visibility == View.VISIBLE) {
            orgType = tvorgType.text.toString()
            val visitOrgName = tvvisitOrgName.text.toString()
            if (TextUtils.isEmpty(orgType)) {
                T.showShort("请选择机构拜访")
                return
            }
            if (TextUtils.isEmpty(visitOrgName)) {
                T.showShort("请选择机构名称")
                return
            }
        }
        if (llJgType.visibility == View.VISIBLE) {
            orgType = tvJGName.text.toString()
            val visitOrgName = tvOrgName.text.toString()
            if (TextUtils.isEmpty(orgType)) {
                T.showShort("请选择机构拜访")
                return
            }
            if (TextUtils.isEmpty(visitOrgName)) {
                T.showShort("请选择机构名称")
                return
            }
            // A type picked in the dialog is saved as its `dictValue` string. For 0 or 1 the name
            // comes from the picked organisation `resultOrgData`; for 2 it comes from the typed
            // text; other values leave the name unchanged.
            if (jgTypeBean != null) {
                val dictValue = jgTypeBean!!.dictValue
                postPlanVo?.orgType = "" + dictValue
                when (dictValue) {
                    0 -> postPlanVo?.visitOrgName = resultOrgData?.visitOrgName
                    1 -> postPlanVo?.visitOrgName = resultOrgData?.visitOrgName
                    2 -> postPlanVo?.visitOrgName = visitOrgName
                }
            } else {
                postPlanVo?.visitOrgName = visitOrgName
            }
        }

        //拜访人员
        postPlanVo?.visitTeacher = etVisitTeacher.text.toString()
        //协同人员
        postPlanVo?.teamwork = tvTeamwork.text.toString()
        // `tv_team` is visible only for the "经理协访" visit type, so only that type requires
        // co-visitors.
        if (tv_team.visibility == View.VISIBLE) {
            if (TextUtils.isEmpty(tvTeamwork.text.toString())) {
                T.showShort("协同人员不能为空")
                return
            }
        }

        // Converts the selected people to `APIUsers` and skips entries with no `userId`, so the
        // list sent holds only identified users.
        if (selectPeople != null || !selectPeople.isEmpty()) {
            //APIUser转出值
            val mAPIUsers = ArrayList<APIUsers>()
            for (data in selectPeople) {
                if (data.userId == null) continue
                mAPIUsers.add(APIUsers(data.userId, data.nickName))
            }
            postPlanVo?.tgsAPIUsers = mAPIUsers
        }


        // The range check and the address stamp run only while the record has no address, i.e.
        // when the visit location is being captured now.
        if (TextUtils.isEmpty(postPlanVo?.visitAddress)) {
            //判断范围
            if (orgType != "其他") {
                var distance = 0L
                var lat: String? = ""
                var log: String? = ""
                // A picked organisation supplies the radius and coordinates; otherwise the
                // record's own values are used. If `isDistance` returns false with radius 500, the
                // dialog reports 500 metres and the save stops.
                if (resultOrgData != null) {
                    distance = resultOrgData!!.checkDistance
                    lat = resultOrgData?.latitude
                    log = resultOrgData?.longitude
                } else {
                    distance = postPlanVo?.checkDistance!!
                    lat = postPlanVo?.latitude
                    log = postPlanVo?.longitude
                }
                if (!CaculateDistanceUtils.isDistance(
                        lat,
                        log,
                        latitude, longitude,
                        distance
                    )
                ) {
                    XPopup.Builder(this)
                        .asConfirm(
                            "提示",
                            "当前位置距拜访机构超过" + distance + "米", "",
                            "确定", {}, null, true,
                            R.layout.dialog_center_confirm_ios_new
                        )
                        .show()
                    return
                }
            }
            // After passing the check, the record takes the fix's address, today's time and the
            // current coordinates as strings.
            postPlanVo?.visitAddress = aMapLocation?.address
            postPlanVo?.visitTime = TimeUtils.getStringTodaysYY()
            postPlanVo?.latitude = "" + latitude
            postPlanVo?.longitude = "" + longitude
        }

        val skuList = visitViewModel.skuList.value
        skuList?.let {
            // The objective and result are required only when completing (state 1); pictures are
            // required for both save and complete.
            for (bean in it) {
                if (TextUtils.isEmpty(bean.visitObjective) && completionState == 1) {
                    T.showShort("请补全拜访目的")
                    return
                }
                if (TextUtils.isEmpty(bean.visitResult) && completionState == 1) {
                    T.showShort("请补全拜访结果")
                    return
                }
                if (bean.tgsVisitPics == null) {
                    T.showShort("请补全图片")
                    return
                }
                if (bean.tgsVisitPics!!.isEmpty()) {
                    T.showShort("请补全图片")
                    return
                }
                var list = bean.tgsVisitPics as ArrayList<PicArr>
                // The cast does not copy, so this removes the entry equal to `PicArr.create(-1)`
                // from the list held by the view model itself.
                list.remove(PicArr.create(-1))
                for (picArr in list) {
                    // A picture with a local path that is not flagged `isSquare` blocks the save.
                    if (!TextUtils.isEmpty(picArr.loadPicPath) && !picArr.isSquare) {
                        T.showShort("拜访图片不合格")
                        return
                    }
                }
            }
        }
        postPlanVo?.tgsVisitDetails = skuList
        // Serialized with the project's own `GsonUtils`, not the blankj one used for parsing.
        val postData = postPlanVo!!
        //值对象转json
        val templjson = com.velveno.base.utils.GsonUtils.toJson(postData)
        // Completing asks for confirmation first, while saving posts at once; the message passed
        // along differs between the two.
        if (completionState == 1) {
            XPopup.Builder(this)
                .asConfirm("提示", "确定是否提交完成", "再想想", "确定", {
                    postData(templjson, "提交成功")
                }, null, false, R.layout.dialog_center_confirm_ios_new)
                .show()
        } else {
            postData(templjson, "保存成功")
        }

    }

    /**
     * Runs `postVisit` in a scope tied to the activity's lifecycle, passing the message before the
     * JSON.
     */
    fun postData(json: String, msg: String) = scopeNetLife {
        postVisit(msg, json)
    }

    /**
     * Called when all SKUs pass the checks in the `skuList` observer; the body is empty.
     */
    fun checkButton() {
    }

    /**
     * Called by the `restultP` and `restultM` observers; the body is empty.
     */
    fun checkResult() {
    }


    /**
     * Draws a loaded record. The map is moved only when a latitude is present, and the longitude
     * is then assumed present too. It also chooses which organisation section is visible and seeds
     * `selectPeople` from the record's co-visitors.
     */
    fun showDetailsView(it: ResultVisitEditDetailsData) {
        //地址
        var latitude: String? = it.latitude
        var longitude: String? = it.longitude
        if (!TextUtils.isEmpty(latitude)) {
            val latLng = LatLng(latitude!!.toDouble(), longitude!!.toDouble())
            //设置中心点和缩放比例
            aMap?.moveCamera(
                CameraUpdateFactory.newCameraPosition(CameraPosition(latLng, 16f, 30f, 30f))
            )
            aMap?.clear()
            aMap?.addMarker(
                MarkerOptions().position(latLng)
                    .icon(
                        BitmapDescriptorFactory.fromResource(
                            R.mipmap.gps_point
                        )
                    )
            )
        }
        tvAreaName.text = it.visitAddress
        //拜访时间
        val visitTime = it.visitTime
        // Records with no actual visit time show their planned date instead.
        if (!TextUtils.isEmpty(visitTime)) {
            tv_plan_time.text = visitTime
        } else {
            tv_plan_time.text = it.planDate
        }
        //拜访类型
        val visitTypeName = it.visitTypeName
        this.visitTypeName.text = visitTypeName
        // `INVISIBLE` keeps the row's space; `saveSubmit` checks this same visibility to decide
        // whether co-visitors are required.
        if ("经理协访" == visitTypeName) {
            tv_team.visibility = View.VISIBLE
        } else {
            tv_team.visibility = View.INVISIBLE
        }

        //0标识疾控 1 标识门诊 2 标识其它
        when (it.orgType) {
            "0" -> {
                tvorgType.setText("疾控拜访")
                tvJGName.setText("疾控拜访")

            }
            "1" -> {
                tvorgType.setText("门诊拜访")
                tvJGName.setText("门诊拜访")

            }
            "2" -> {
                tvorgType.setText("其他")
                tvJGName.setText("其他")

            }
        }
        //机构名称
        val visitOrgName = it.visitOrgName
        tvvisitOrgName.text = visitOrgName

        tvOrgName.setText(visitOrgName)
        // A record with no organisation name shows the picker rows, where a type and then a name
        // are chosen; otherwise the read-only rows show the stored values.
        if (TextUtils.isEmpty(visitOrgName)) {
            ll_orgType.visibility = View.GONE
            ll_visitOrgName.visibility = View.GONE
            llJgType.visibility = View.VISIBLE
            llJgType_line.visibility = View.VISIBLE
            llJgName.visibility = View.VISIBLE
            llJgName_line.visibility = View.VISIBLE
        } else {
            ll_orgType.visibility = View.VISIBLE
            ll_visitOrgName.visibility = View.VISIBLE
            llJgType.visibility = View.GONE
            llJgType_line.visibility = View.GONE
            llJgName.visibility = View.GONE
            llJgName_line.visibility = View.GONE
        }
        //拜访人员
        etVisitTeacher.setText(it.visitTeacher)

        //协同拜访
        val tgsAPIUsers = it.tgsAPIUsers
        // Appends to `selectPeople` without clearing it first.
        if (tgsAPIUsers != null) {
            for (users in tgsAPIUsers) {
                selectPeople.add(
                    ResultPeopleData.create(
                        users.publicityDirector,
                        users.tgsUserId
                    )
                )
            }
            // The counter is zero only for the first entry, so names join with commas: "A" and "B"
            // give "A,B".
            var sb = ""
            var i = 0
            for (data in selectPeople) {
                sb = if (i++ == 0) {
                    data.nickName
                } else {
                    sb + "," + data.nickName
                }
            }
            tvTeamwork.text = sb
        }


    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_edit_new_visit
    }

    /**
     * Sets up the bars, the list and the listeners, and reads the extras. It stops early if
     * location services are off; otherwise it finishes by calling `getData`.
     */
    fun initView() {
        ImmersionBar.with(this)
            .fitsSystemWindows(true)
            .statusBarDarkFont(true)
            .statusBarColor(R.color.white)
            .navigationBarColor(R.color.white)
            .init()


        iv_back.setOnClickListener {
            finish()
        }
        // Sharing the view model lets adapter edits reach the `skuList` observer below.
        adapter!!.visitViewModel = visitViewModel
        recyclerView.setNestedScrollingEnabled(false)
        recyclerView.setHasFixedSize(true)
        recyclerView.setAdapter(adapter)
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(
                recyclerView: RecyclerView,
                dx: Int,
                dy: Int
            ) {
                super.onScrolled(recyclerView, dx, dy)
                // Any scroll of 5 px or more in either direction hides the soft keyboard.
                if (dy >= 5 || dy <= -5) {
                    KeyboardUtils.hideSoftInput(this@EditNewVisitActivity)
                }
            }
        })
        // Missing extras default to 0; `visitSource` selects the title and whether the SKU picker
        // is shown.
        visitId = intent?.getIntExtra("visitId", 0)
        visitSource = intent?.getIntExtra("visitSource", 0)
        when (visitSource) {
            0 -> {
                tvTitle1!!.text = "机构计划拜访"
                ll_select_sku.visibility = View.GONE
            }
            1 -> {
                tvTitle1!!.text = "机构现场拜访"
                ll_select_sku.visibility = View.VISIBLE
            }
            2 -> {
                tvTitle1!!.text = "机构任务拜访"
                ll_select_sku.visibility = View.GONE
            }
            else -> {
            }
        }
        tvTitle!!.text = "补充拜访信息"
        // With location services off, both buttons finish the activity and the early return skips
        // `getData`. The "开启" button opens the GPS settings after finishing.
        if (!LocationUtils.isLocationEnabled()) {
            XPopup.Builder(this)
                .asConfirm(
                    "提示", "请开启定位服务？", "关闭", "开启", {
                        finish()
                        LocationUtils.openGpsSettings()
                    }, {
                        finish()
                    }, false, R.layout.dialog_center_confirm_ios_new
                )
                .show()
            return
        } else if (LocationUtils.isLocationEnabled() && PermissionUtils.isGranted(
                Manifest.permission.ACCESS_FINE_LOCATION
            )
        ) {
            responderLocation()
        }

        // The organisation-type dictionary is fetched on the first tap and reused after that.
        llJgType?.setOnClickListener {
            if (dictJkTypeList == null) {
                getDictJkTypeList()
            } else {
                showJKTypeDialog()
            }
        }
        // Tapping the organisation name requires a type to be chosen first; see `jieGouListener`.
        tvOrgName?.setOnClickListener(jieGouListener)

        tvSubmit?.setOnClickListener {
            //完成
            saveSubmit(1)
        }


        tvSbmit?.setOnClickListener {
            //保存
            saveSubmit(0)
        }
        tvTeamwork?.setOnClickListener(selelctPeopleListener)

        // The SKU dialog opens only after `getData` has loaded SKUs, which happens only for
        // on-site visits.
        tv_select_sku.setOnClickListener {
            if (skuAllList.isNullOrEmpty()) return@setOnClickListener
            val dialog = EditVisitSkuDialog(this)
            dialog.setList(skuAllList)
            dialog.visitViewModel = visitViewModel
            XPopup.Builder(this)
                .hasStatusBarShadow(true)
                .asCustom(dialog).show()
        }
        visitViewModel!!.restultP!!.observe(this) { checkResult() }
        visitViewModel!!.restultM!!.observe(this) { checkResult() }

        // Ignores empty lists. It sorts in place, which needs `TgsVisitDetail` to be `Comparable`,
        // then refreshes the adapter and the counter. `checkButton` runs only if every SKU has an
        // objective, a result and only acceptable pictures.
        visitViewModel!!.skuList.observe(this) { skuList ->
            if (skuList.isNullOrEmpty()) return@observe
            val list = skuList as ArrayList<TgsVisitDetail>
            list.sort()
            adapter!!.refreshData(list)
            upSkuNum()

            for (data in list) {
                //拜访目的
                if (TextUtils.isEmpty(data.visitObjective)) {
                    return@observe
                }
                //拜访结果
                if (TextUtils.isEmpty(data.visitResult)) {
                    return@observe
                }
                //拍照
                if (data.tgsVisitPics == null) {
                    return@observe
                }
                if (data.tgsVisitPics!!.isEmpty()) {
                    return@observe
                }
                var list = data.tgsVisitPics as ArrayList<PicArr>
                // Same in-place removal of the `PicArr.create(-1)` entry as in `saveSubmit`.
                list.remove(PicArr.create(-1))

                if (list.isNullOrEmpty()) {
                    return@observe

                }

                for (picArr in list) {
                    if (!TextUtils.isEmpty(picArr.loadPicPath) && !picArr.isSquare) {
                        return@observe
                    }
                }
            }
            checkButton()

        }
        getData()
    }


    /**
     * The map view gets the saved state and `aMap` is bound before `initView()` runs, so the map
     * calls made during `getData` have a map to draw on.
     */
    override fun initView(savedInstanceState: Bundle?) {
        mapView.onCreate(savedInstanceState)
        if (aMap == null) {
            aMap = mapView.getMap()
        }
        aMap?.getUiSettings()?.setZoomControlsEnabled(false)
        aMap?.getUiSettings()?.setMyLocationButtonEnabled(false)
        initView()
    }

    /**
     * Organisation picked in the name dialog. `saveSubmit` reads its name, radius and coordinates;
     * while it is null, the record's own radius and coordinates are used.
     */
    var resultOrgData: ResultVisitJMData? = null

    /**
     * 协同人员列表
     */
    private var peopleList = ArrayList<ResultPeopleData>()
    /**
     * Current co-visitors: seeded by `showDetailsView`, replaced by each confirmed dialog, and
     * converted to `APIUsers` on save.
     */
    private var selectPeople = ArrayList<ResultPeopleData>()
    /**
     * The first tap fetches the user list; later taps reuse the cached `peopleList`.
     */
    private val selelctPeopleListener =
        View.OnClickListener {
            if (peopleList.isNullOrEmpty()) {
                getPeopleList()
            }
            else {
                setPeopleList()
            }
        }

    /**
     * The response counts as successful only when `code` is 200; a null data list leaves the cache
     * empty and opens no dialog.
     */
    private fun getPeopleList() = scopeNetLife {
        val get = Get<String>("/tgsAPI/user/list", block = PeopleBodyBlock(this@EditNewVisitActivity))
        val result = get.await()

        val resultVisitRest: ResultPeople =
            GsonUtils.fromJson(result, ResultPeople::class.java)
        if (resultVisitRest.code == 200) {
            val data = resultVisitRest.data
            data?.let { list ->
                peopleList.clear()
                peopleList.addAll(list)
                setPeopleList()
            }
        } else {
            T.showShort(resultVisitRest.msg)
        }
    }


    /**
     * The dialog is preselected with `selectPeople`; confirming replaces that list and rewrites
     * the comma-joined label.
     */
    private fun setPeopleList() {
        val dialog = SelectPeoplePullDialog(this)
        dialog.setTitle("选择协同人员")
        dialog.setPeopleList(peopleList)
        dialog.setSetletList(selectPeople)
        dialog.setItemClickener(object : SelectPeoplePullDialog.setItemClickener {
            override fun onClick(list: ArrayList<ResultPeopleData>) {
                selectPeople = list
                var sb = ""
                var i = 0
                for (data in selectPeople) {
                    sb = if (i++ == 0) {
                        data.nickName
                    } else {
                        sb + "," + data.nickName
                    }
                }
                tvTeamwork.text = sb
            }
        })
        XPopup.Builder(this).asCustom(dialog).show()

    }


    /**
     * Cached organisation types; null until `getDictJkTypeList` succeeds, and `showJKTypeDialog`
     * depends on it being set.
     */
    private var dictJkTypeList: ArrayList<ResultDictData>? = null
    /**
     * Chosen organisation type; `jieGouListener` requires it, and its `dictValue` becomes
     * `orgType` on save.
     */
    internal var jgTypeBean: ResultDictData? = null


    /**
     * 机构类型
     */
    private fun getDictJkTypeList() = scopeNetLife {
        val result = Get<ResultDictType>("/tgsAPI/dict/data/type/visit_org_type", block = DictBodyAuthHeaderBlock(this@EditNewVisitActivity))
        val dictTypeResult = result.await()
        if (dictTypeResult.success) {
            val data = dictTypeResult.data
            if (data == null) {
                ToastUtils.showShort("暂无数据选择")
                return@scopeNetLife
            }
            dictJkTypeList = data as ArrayList<ResultDictData>?
            if (dictJkTypeList.isNullOrEmpty()) {
                ToastUtils.showShort("暂无数据选择")
                return@scopeNetLife
            }
            showJKTypeDialog()
        } else {
            ToastUtils.showShort(dictTypeResult.msg)
        }
    }

    /**
     * Without a chosen type, the tap only shows a toast.
     */
    internal val jieGouListener =
        View.OnClickListener {
            if (jgTypeBean == null) {
                ToastUtils.showShort("请先选择机构类型")
                return@OnClickListener
            }
            getOrgNameList()
        }

    /**
     * Opens the bottom picker with the current type preselected; the selection is handled by
     * `EditNewVisitActivityShowJKTypeDialog1`.
     */
    private fun showJKTypeDialog() {
        val dialog = ButtomDialog<ResultDictData>(this)
        dialog.setData("机构类型", dictJkTypeList!!, jgTypeBean, EditNewVisitActivityShowJKTypeDialog1(dialog,this))
            .show()
    }

    /**
     * 获取机构名称
     */
    @Deprecated("不用了")
    fun getOrgNameList() = scopeNetLife {
        // Organisations are queried by the record's `countyId` and the chosen type's `dictValue`.
        val getOrgName =
            Get<ResultVisitJMList>(
                "/tgsAPI/visit/selectOrgName?countyId=${countyId}&orgType=${jgTypeBean!!.dictValue}",
                block = OrgNameBodyBlock(this@EditNewVisitActivity)
            )
        val result = getOrgName.await()


        if (result.success) {
            val data = result.data
            // A null or empty list shows a toast and opens no picker.
            if (data == null || data!!.isEmpty()) {
                ToastUtils.showShort("该地区暂无机构")
                return@scopeNetLife
            }
            val list = data as ArrayList<ResultVisitJMData>
            val dialog = ButtomDialog<ResultVisitJMData>(this@EditNewVisitActivity)
            dialog.setData("机构名称", list, resultOrgData, OrgNameSelectListener(dialog,this@EditNewVisitActivity)).show()

        } else {
            ToastUtils.showShort(result.msg)
        }
    }

    /**
     * Runs `loadSkuOpenList` for the given organisation id within the activity's network scope.
     */
    internal fun getSkuMengz(orgId: Int?) = scopeNetLife {
        loadSkuOpenList(orgId)
    }

    /**
     * Delivered on the main thread. Only type 3 is handled: its POI replaces the coordinates, the
     * label becomes snippet plus title, and the map recentres there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGetMessage(message: MessageWrap) {
        when (message.type) {
            3 -> {
                val poiItem = message.poiItem
                poiItem?.let {
                    latitude = it.latLonPoint.latitude
                    longitude = it.latLonPoint.longitude
                    val address = it.snippet
                    val title = it.title
                    tvAreaName.text = address + title
                    latitude?.let { lat -> moveMap(lat, longitude!!) }

                }
            }
            else -> {
            }
        }
    }

    /**
     * Requests fine-location permission, and the rationale always asks again. Granting runs
     * `loadLocation` in a scope. A permanent denial offers the app settings page and finishes this
     * activity; other denials offer a retry, and closing that dialog finishes the activity.
     */
    private fun responderLocation() {
        PermissionUtils.permission(Manifest.permission.ACCESS_FINE_LOCATION)
            .rationale { _, shouldRequest -> shouldRequest.again(true) }
            .callback(object : PermissionUtils.FullCallback {
                override fun onGranted(granted: MutableList<String>) {
                    scope {
                        loadLocation()
                    }
                }

                override fun onDenied(deniedForever: MutableList<String>, denied: MutableList<String>) {
                    if (deniedForever.isNotEmpty()) {
                        AlertDialog.Builder(this@EditNewVisitActivity)
                            .setTitle("提示")
                            .setMessage("您拒绝了定位权限，功能暂时不可以用，请手动开启")
                            .setPositiveButton("去设置") { dialog, _ ->
                                dialog.dismiss()
                                //跳转到应用详情设置页
                                val intent = Intent()
                                intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
                                intent.data = Uri.fromParts("package", packageName, null)
                                startActivity(intent)
                                finish()
                            }
                            .setNegativeButton("取消") { _, _ -> }
                            .show()
                    } else {
                        XPopup.Builder(this@EditNewVisitActivity).asConfirm(
                            "提示",
                            "拜访机构需要定位权限，请授予权限？",
                            "关闭",
                            "确定",
                            {
                                responderLocation()
                            },
                            { finish() },
                            false,
                            R.layout.dialog_center_confirm_ios_new
                        ).show()
                    }
                }
            })
            .theme { activity -> ScreenUtils.setFullScreen(activity) }
            .request()
    }

    /**
     * The registration check prevents a double EventBus registration across resumes. Location is
     * re-requested on every resume, so at launch `responderLocation` can run from both `initView`
     * and here.
     */
    override fun onResume() {
        super.onResume()
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        if (LocationUtils.isLocationEnabled()) {
            if (PermissionUtils.isGranted(Manifest.permission.ACCESS_FINE_LOCATION)) {
                responderLocation()
            } else {
                XPopup.Builder(this).asConfirm(
                    "提示",
                    "定位权限暂无，请获取权限？",
                    "关闭",
                    "开启",
                    {
                        responderLocation()
                    },
                    { finish() },
                    false,
                    R.layout.dialog_center_confirm_ios_new
                ).show()
            }
        } else {
            XPopup.Builder(this).asConfirm(
                "提示",
                "请开启定位服务？",
                "关闭",
                "开启",
                {
                    LocationUtils.openGpsSettings()
                },
                { },
                false,
                R.layout.dialog_center_confirm_ios_new
            ).show()
        }
    }

    /**
     * Releases the map view and unregisters from EventBus, balancing the registration made in
     * `onResume`.
     */
    override fun onDestroy() {
        super.onDestroy()
        mapView?.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Forwards every activity result to `QRPhotoManager`.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        QRPhotoManager.getInstance().with(this)
            .onActivityResult(requestCode, resultCode, data)
    }

}
