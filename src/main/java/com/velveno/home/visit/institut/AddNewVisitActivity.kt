/*
 * Records a visit to an institution: it gets a location fix, marks it on a map, lets the user pick
 * a visit type, an org type, a nearby org, co-workers and SKUs, then checks the input and submits
 * it. A location fix flows through initData into latitude/longitude, the map marker and
 * getFristData, which sets countyId; the org query needs countyId and jgTypeBean, and a chosen org
 * feeds getSkuMengz. SKUs live in visitViewModel.skuList, which is filled from
 * modelVisitViewModel.selectSkuList and read by the adapter and by saveVisit. saveVisit writes
 * into the object held by visitViewModel.postVisitVo before sending it. A map-picker screen sends
 * a new position back through EventBus.
 */
package com.velveno.home.visit.institut

import com.alibaba.android.arouter.facade.annotation.Route
import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.amap.api.location.AMapLocation
import com.amap.api.maps2d.AMap
import com.amap.api.maps2d.CameraUpdateFactory
import com.amap.api.maps2d.MapView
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
import com.drake.net.utils.scopeDialog
import com.drake.net.utils.scopeNetLife
import com.gyf.immersionbar.ImmersionBar
import com.lxj.xpopup.XPopup
import com.velveno.base.activity.BaseActivity
import com.velveno.base.bean.MessageWrap
import com.velveno.base.bean.visit.ResultDictData
import com.velveno.base.bean.visit.ResultDictType
import com.velveno.base.bean.visit.ResultPeople
import com.velveno.base.bean.visit.ResultPeopleData
import com.velveno.base.bean.visit.ResultVisitJMData
import com.velveno.base.bean.visit.ResultVisitJMList
import com.velveno.base.dialog.ButtomDialog
import com.velveno.base.selector.QRPhotoManager
import com.velveno.base.utils.ButtonUtils
import com.velveno.base.utils.LocationUtilKT
import com.velveno.base.utils.LocationUtils
import com.velveno.base.utils.TimeUtils
import com.velveno.base.view.MaxRecyclerView
import com.velveno.base.widget.toast.T
import com.velveno.date.ResultVisitSkuOrg
import com.velveno.date.vo.APIUsers
import com.velveno.date.vo.PicArr
import com.velveno.date.vo.TgsVisitDetail
import com.velveno.home.R
import com.velveno.home.dialog.AddVisitFullSkuDialog
import com.velveno.home.dialog.SelectPeoplePullDialog
import com.velveno.home.dialog.SelectVisitOrgDialog
import com.velveno.home.utils.CaculateDistanceUtils
import com.velveno.home.visit.institut.adapter.AddVisitAdapter
import com.velveno.home.visit.institut.viewmodel.ModelVisitViewModel
import com.velveno.home.visit.institut.viewmodel.VMScope
import com.velveno.home.visit.institut.viewmodel.injectViewModel
import com.velveno.home.visit.institution.fragment.viewmodel.VisitViewModel
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * ARouter resolves this path to the screen, so navigation by the string "/add_visit_data/activity"
 * opens it.
 */
@Route(path = "/add_visit_data/activity")
class AddNewVisitActivity : BaseActivity(){

    /**
     * Taken from the MapView in initView(savedInstanceState); every later use goes through ?., so
     * a missing map only skips the map drawing.
     */
    private var aMap: AMap? = null
    /**
     * Chosen visit type; saveVisit stops while it is null, and the label "经理协访" makes the teamwork
     * field required.
     */
    var visitTypeBean: ResultDictData? = null
    /**
     * Chosen org type; the label "其他" switches the org name to typed text and skips both the
     * distance check and the SKU open lookup.
     */
    var jgTypeBean: ResultDictData? = null
    /**
     * Chosen org; at save it supplies orgId, the org name, its coordinates and checkDistance.
     */
    var resultOrgData: ResultVisitJMData? = null
    /**
     * List from the last selectOrgName call; it is replaced only when that call returns a
     * non-empty list.
     */
    var resultOrgList: ArrayList<ResultVisitJMData>? = null
    /**
     * Set only when a location result has errorCode 0; its coordinates go into the org query.
     */
    var aMapLocation: AMapLocation? = null
    /**
     * Null means the dictionary was never fetched, so the first tap on its row fetches it and
     * later taps reuse it.
     */
    private var dictTypeList: ArrayList<ResultDictData>? = null
    private var dictJkTypeList: ArrayList<ResultDictData>? = null
    /**
     * Current position for the distance check; filled from the location fix and overwritten by a
     * map-picker result, so it can differ from aMapLocation.
     */
    private var latitude: Double? = null
    private var longitude: Double? = null
    private val adapter : AddVisitAdapter by lazy { AddVisitAdapter() }

    /**
     * Co-worker cache; while empty, a tap on the teamwork field fetches the list instead of
     * opening the dialog.
     */
    private var peopleList = ArrayList<ResultPeopleData>()

    /**
     * Replaced whole by each dialog result and handed back to the dialog so earlier picks stay
     * ticked.
     */
    private var selectPeople = ArrayList<ResultPeopleData>()

    /**
     * Null until getFristData resolves the area code; getOrgNameList refuses to query while it is
     * null.
     */
    var countyId:Int?=null

    /**
     * Filled by injectViewModel() in initView; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    @VMScope(scopeName = "mainModel")
    lateinit var modelVisitViewModel : ModelVisitViewModel

    /**
     * The JVM name of this getter is visitViewModelValue, so Java callers reach the view model
     * under that name.
     */
    @JvmName("visitViewModelValue") fun getVisitViewModel() = visitViewModel
    /**
     * Created on first access through a NewInstanceFactory and stored in this activity's
     * ViewModelStore, so it outlives a configuration change.
     */
    internal val visitViewModel: VisitViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(
                VisitViewModel::class.java
        )
    }

    override fun getLayoutId(): Int {
       return R.layout.fragment_add_visit
    }

    fun initView() {
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarDarkFont(true)
                .statusBarColor(R.color.white).navigationBarColor(R.color.white).init()
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        // Must run before the selectSkuList observer below touches modelVisitViewModel.
        this.injectViewModel()
        findViewById<MaxRecyclerView>(R.id.recyclerView).adapter = adapter
        findViewById<MaxRecyclerView>(R.id.recyclerView).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Only scrolls of at least 5 px in either direction close the keyboard, so tiny
                // jitters while typing leave it open.
                if (dy >= 5 || dy <= -5) {
                    KeyboardUtils.hideSoftInput(this@AddNewVisitActivity)
                }
            }
        })


        findViewById<TextView>(R.id.tv_select_sku).setOnClickListener {
           // The picker gets the full skuList and the current skuSelectList;
           // SkuSelectClickListener receives the picks.
           val dialog = AddVisitFullSkuDialog(this)
            dialog.setAllList(skuList)
            dialog.setSetletList(skuSelectList)
            dialog.setItemClickener(SkuSelectClickListener(this))
            XPopup.Builder(this).asCustom(dialog).show()
        }

        findViewById<EditText>(R.id.tvOrgName).hint = "请选择"

        // The org name field is not focusable here, so a tap goes to jieGouListener instead of
        // opening the keyboard.
        findViewById<EditText>(R.id.tvOrgName).setFocusable(false)
        findViewById<EditText>(R.id.tvOrgName).setFocusableInTouchMode(false)
        findViewById<EditText>(R.id.tvOrgName).setOnClickListener(jieGouListener)
        findViewById<ImageView>(R.id.ivEdit).visibility = View.VISIBLE

        visitViewModel.postVisitVo.observe(this, {
            checkButton()
        })

        visitViewModel.skuList.observe(this, Observer { list ->
            list.sort()
            adapter.refreshData(list)
            // Setting the same adapter again makes RecyclerView drop its recycled views and rebind
            // every row.
            findViewById<MaxRecyclerView>(R.id.recyclerView).adapter = adapter
            val num = skuList.size
            val selectNum = list.size
            // Header shows chosen/available: with 3 chosen out of 10 it reads "疫苗SKU(3/10)", and
            // only the 3 takes the accent colour.
            SpanUtils.with(findViewById<TextView>(R.id.tvSku_num))
                    .append("疫苗SKU").append("(").append(selectNum.toString()).setForegroundColor(ContextCompat.getColor(this, R.color.colorAccent)).append("/" + num + ")")
                    .create()
            checkButton()

        })

        // Display only; saveVisit stamps visitTime with today's date again rather than reading
        // this text.
        findViewById<TextView>(R.id.visitTime).text = TimeUtils.getStringTodaysYY()
        // Both the time row and the location row open the map picker.
        findViewById<TextView>(R.id.visitTime).setOnClickListener { selectMap() }
        findViewById<LinearLayout>(R.id.ll_local).setOnClickListener { selectMap() }

        // Fetch the dictionary on the first tap, then reuse it on later taps.
        findViewById<LinearLayout>(R.id.llVisitType).setOnClickListener {
            if (dictTypeList == null) {
                getDictTypeList()
            }else{
                showTypeDialog()
            }
        }
        findViewById<LinearLayout>(R.id.llJgType).setOnClickListener {
            if (dictJkTypeList == null) {
                getDictJkTypeList()
            }else{
                showJKTypeDialog()
            }

        }

        findViewById<TextView>(R.id.tvTeamwork).setOnClickListener(selelctPeopleListener)

        findViewById<TextView>(R.id.tvSubmit).setOnClickListener {
            // The double-click guard keys on the view id; 1 submits as complete and 0 saves a
            // draft.
            if (!ButtonUtils.isFastDoubleClick(R.id.tvSubmit)) {
            saveVisit(1)
            }
        }
        findViewById<TextView>(R.id.tvSave).setOnClickListener {
            if (!ButtonUtils.isFastDoubleClick(R.id.tvSave)) {
                saveVisit(0)
            }

        }
        // With location services off, both buttons finish the screen and "开启" also opens the GPS
        // settings; the return skips the rest of the setup, including the SKU row listener and the
        // selectSkuList observer.
        if (!LocationUtils.isLocationEnabled()) {
            XPopup.Builder(this)
                    .asConfirm("提示",
                            "请开启定位服务？",
                            "关闭",
                            "开启",
                            {
                                this.finish()
                                LocationUtils.openGpsSettings()
                            }, {
                        this.finish()
                    }, false, R.layout.dialog_center_confirm_ios_new)
                    .show()
            return
        }
        if (LocationUtils.isLocationEnabled()) {
            // Fetches a position at once only when permission is already granted; otherwise
            // onResume asks for it.
            if (PermissionUtils.isGranted(Manifest.permission.ACCESS_FINE_LOCATION)) {
                responderLocation()
            }
        }
        // Opens the editor for one SKU, passing the whole view-model list and the row's index in
        // the adapter's list.
        adapter.setOnclckListener {
            val oldList =  visitViewModel.skuList.value
            val index = adapter.list.indexOf(it)
            AddVisitDataActivity.startActivity(this, oldList, index)
        }

        // Copies the picks into visitViewModel.skuList, which triggers the skuList observer above.
        modelVisitViewModel.selectSkuList.observe(this,{ it ->
            visitViewModel.skuList.value = it
        })
    }


    /**
     * Every SKU on offer; its size is the denominator in the SKU header.
     */
    var skuList = ArrayList<TgsVisitDetail>()

    /**
     * SKUs already ticked, handed to the picker so it can show them as selected.
     */
    var skuSelectList = ArrayList<TgsVisitDetail>()
    /**
     * A null result leaves the cache null, so the next tap fetches again; an empty list is cached,
     * so later taps open the dialog with no entries.
     */
    private fun getDictJkTypeList() {
        scopeNetLife {
            val data = Get<ResultDictType>("/tgsAPI/dict/data/type/visit_org_type", block = DictJkTypeBody(this@AddNewVisitActivity)).await()
            if (data.success) {
                dictJkTypeList = data.data as ArrayList<ResultDictData>?
                if (dictJkTypeList == null) {
                    ToastUtils.showShort("暂无数据选择")
                    return@scopeNetLife
                }
                if (dictJkTypeList!!.isEmpty()) {
                    ToastUtils.showShort("暂无数据选择")
                    return@scopeNetLife
                }

                showJKTypeDialog()
            } else {
                ToastUtils.showShort(data.msg)
            }
        }
    }

    /**
     * Needs dictJkTypeList to be non-null; the current jgTypeBean is shown as preselected.
     */
    private fun showJKTypeDialog() {
        val dialog = ButtomDialog<ResultDictData>(this)
        // Changing the org type drops the chosen org (AddNewVisitActivityJKTypeListener).
        dialog.setData("机构类型", dictJkTypeList!!, jgTypeBean, AddNewVisitActivityJKTypeListener(dialog, this)).show()
    }

    /**
     * Same flow as getDictJkTypeList, for the visit type dictionary.
     */
    private fun getDictTypeList() {
        scopeNetLife {
            val data = Get<ResultDictType>("/tgsAPI/dict/data/type/visit_type", block = DictTypeBody(this@AddNewVisitActivity)).await()
            if (data.success) {
                dictTypeList = data.data as ArrayList<ResultDictData>?
                if (dictTypeList == null) {
                    ToastUtils.showShort("暂无数据选择")
                    return@scopeNetLife
                }
                if (dictTypeList!!.isEmpty()) {
                    ToastUtils.showShort("暂无数据选择")
                    return@scopeNetLife
                }

                showTypeDialog()
            } else {
                ToastUtils.showShort(data.msg)
            }
        }
    }

    private fun showTypeDialog() {
        val dialog = ButtomDialog<ResultDictData>(this)
        dialog.setData("拜访类型", dictTypeList!!, visitTypeBean, AddNewVisitActivityTypeListener(dialog, this)).show()
    }

    /**
     * Turns the location's area code into countyId and loads the user's SKUs there (GetFristData.kt).
     * getOrgNameList() refuses to run until countyId is set.
     */
    private fun getFristData(areaCode: String?) {

        // On an empty or null area code, countyId stays null and the org list cannot be loaded.
        if (TextUtils.isEmpty(areaCode)) {
            ToastUtils.showShort("定位了失败，请开启定位")
            return
        }
        scopeNetLife {
            getFristData(areaCode!!, this@AddNewVisitActivity)
        }
    }

    /**
     * Org names depend on the org type, so the type has to be chosen first.
     */
    internal val jieGouListener = View.OnClickListener {
        if (jgTypeBean == null) {
            ToastUtils.showShort("请先选择机构类型")
            return@OnClickListener
        }
        getOrgNameList()
    }

    fun getOrgNameList() {
        if (countyId == null) {
            T.showShort("请先开启定位")
            return
        }
        scopeNetLife {
            // The query combines the county, the org type's dictValue and the coordinates of the
            // original location fix, not any position chosen later on the map.
            val data = Get<ResultVisitJMList>("/tgsAPI/visit/selectOrgName?countyId=${countyId}&orgType=${jgTypeBean!!.dictValue}&latitude=${aMapLocation?.latitude}&longitude=${aMapLocation?.longitude}", block = OrgNameBodyLambda(this@AddNewVisitActivity)).await()
            if (data.success) {
                // An empty result keeps the previous resultOrgList.
                if (data.data.isNullOrEmpty()) {
                    ToastUtils.showShort("该地区暂无查到机构")
                    return@scopeNetLife
                }
                resultOrgList = data.data as ArrayList<ResultVisitJMData>?

                showOrgDialog()
            } else {
                ToastUtils.showShort(data.msg)
            }
        }
    }

    /**
     * Plain list chooser over the cached resultOrgList; it needs that list to be non-null.
     */
    fun showOldOrgDialog() {

        val dialog = ButtomDialog<ResultVisitJMData>(this)
        dialog.setData("机构名称", resultOrgList!!, resultOrgData, AddNewVisitActivityOldOrgListener(dialog, this)).show()
    }

    private fun showOrgDialog() {
        // Unlike showOldOrgDialog, this dialog also receives the current location;
        // moveUpToKeyboard(false) keeps it in place when the keyboard opens.
        val dialog = SelectVisitOrgDialog(this, resultOrgList!!, resultOrgData, aMapLocation)
        dialog.setOnDialogSelectOnClickLister(AddNewVisitActivityOrgListener(dialog, this))
        XPopup.Builder(this).dismissOnTouchOutside(true).hasStatusBarShadow(true).moveUpToKeyboard(false).asCustom(dialog).show()
    }

    /**
     * Copies each SKU's open flag from the chosen org's list onto the current SKU list, matching
     * by skuId; with current skuIds 5 and 7 and a response holding only 7, only SKU 7 changes. It
     * does nothing without an org type, with "其他", or without an org.
     */
    internal fun getSkuMengz() {
        scopeNetLife {
            if (jgTypeBean == null) {
                return@scopeNetLife
            }
            if ("其他" == jgTypeBean?.dictLabel) {
                return@scopeNetLife
            }
            if (resultOrgData == null) {
                return@scopeNetLife
            }
            val data = Get<ResultVisitSkuOrg>("/tgsAPI/visit/selectSkuOpenList?orgId=${resultOrgData?.orgId}", block = SkuMengzAuthHeaderBlock(this@AddNewVisitActivity)).await()
            if (data.success) {
                val skuOrgList = data.data
                val oldList: ArrayList<TgsVisitDetail>? = visitViewModel.skuList.value
                if (oldList != null && skuOrgList != null) {
                    oldList.forEach {
                        skuOrgList.forEach { itData->
                            if (it.skuId == itData.skuId){
                                it.open = itData.isOpen
                            }
                        }
                    }
                }
                // The items were changed in place and the LiveData value was not reassigned, so
                // the adapter has to be told directly.
                adapter.notifyDataSetChanged()
            }
        }

    }

//    验证提交数据
//    CompletionState 完成状态:            0：暂存  1:完成
    private fun saveVisit(completionState: Int) {

        // The view model's own object is filled in place, so fields set before a failed check stay
        // on it; if it is null, every ?. write is skipped.
        val value = visitViewModel.postVisitVo.value
        value?.completionState = completionState
        value?.visitTime = TimeUtils.getStringTodaysYY()

        // Checks run in this order: visit type, org type, teamwork, org, distance, SKUs; the first
        // failure shows a message and stops the save.
        if (visitTypeBean == null) {
            T.showShort("请选择拜访类型")
            return
        }

        if (jgTypeBean == null) {
            T.showShort("请选择机构类型")
            return
        }

        if (selectPeople != null || !selectPeople.isEmpty()) {
            // Co-workers are sent as APIUsers built from userId and nickName, one per selected
            // person.
            val peopleList = ArrayList<APIUsers>()
            for (beanData in selectPeople) {
                peopleList.add(APIUsers(beanData.userId, beanData.nickName))
            }
            value?.tgsAPIUsers = peopleList
        }

        value?.visitTeacher = findViewById<EditText>(R.id.etVisitTeacher).text.toString()

        if ("经理协访" == visitTypeBean?.dictLabel && TextUtils.isEmpty(findViewById<TextView>(R.id.tvTeamwork).text.toString())) {
            T.showShort("协同人员不能为空")
            return
        }
        value?.teamwork = findViewById<TextView>(R.id.tvTeamwork).text.toString()

        visitTypeBean?.let { value?.visitType = it.dictValue }

        jgTypeBean?.let { value?.orgType = it.dictValue }

        // For "其他" the typed name is the org name; any other type needs an org picked from the
        // list.
        if ("其他" == jgTypeBean?.dictLabel) {
            val orgName = findViewById<EditText>(R.id.tvOrgName).text.toString()
            if (TextUtils.isEmpty(orgName)) {
                T.showShort("请输入机构名称")
                return
            }
            value?.visitOrgName = orgName
        } else {
            if (resultOrgData == null) {
                T.showShort("请选择机构名称")
                return
            }
        }

        // A picked org's id and name overwrite any typed name.
        resultOrgData?.let {
            value?.orgId = it.orgId
            value?.visitOrgName = it.visitOrgName
        }

        if ("其他" != jgTypeBean?.dictLabel) {
            // Compares the org's coordinates with the current position, which may come from the
            // map picker; on failure the dialog names checkDistance in metres and offers only a
            // confirm button.
            if (!CaculateDistanceUtils.isDistance(resultOrgData?.latitude, resultOrgData?.longitude, latitude, longitude, resultOrgData!!.checkDistance!!)) {
                XPopup.Builder(this).asConfirm("提示", "当前位置距该机构超过${resultOrgData?.checkDistance}米，请重新选择", "",
                        "确定", {
                }, null, true, R.layout.dialog_center_confirm_ios_new)
                        .show()
                return
            }
        }

        //检查产品信息是否正确
        val skuList = visitViewModel.skuList.value
        // The adapter gets the state before the per-SKU checks, which refresh it when a SKU fails.
        adapter.setCompletionState(completionState)
        if (null  != skuList){
            if ( skuList.isEmpty()){
                ToastUtils.showShort("请选择sku")
                return
            }
            // Completing (1) needs visitObjective and visitResult on every SKU, while a draft (0)
            // skips those two checks; both need pictures on every SKU.
            for (tgsVisitDetail in skuList) {
                if ( TextUtils.isEmpty(tgsVisitDetail.visitObjective) && completionState == 1) {
                    T.showShort("请完善所提示SKU项目的信息填写")
                    adapter.notifyDataSetChanged()
                    com.velveno.base.utils.Utils.scrollView2Buttom(findViewById<ScrollView>(R.id.scrollView))
                    return
                }
                if(TextUtils.isEmpty(tgsVisitDetail.visitResult) && completionState == 1){
                    T.showShort("请完善所提示SKU项目的信息填写")
                    adapter.notifyDataSetChanged()
                    com.velveno.base.utils.Utils.scrollView2Buttom(findViewById<ScrollView>(R.id.scrollView))
                    return
                }
                // Set when any picture that has a loadPicPath is not square; such a SKU is
                // rejected.
                var flag = false
                // A null or empty picture list fails at once with the "补全…图片" message.
                if (!tgsVisitDetail.tgsVisitPics.isNullOrEmpty()) {
                    val tgsVisitPics = tgsVisitDetail.tgsVisitPics as ArrayList<PicArr>
                    // The cast does not copy, so removing the entry equal to PicArr.create(-1)
                    // edits the SKU's own list in the view model.
                    tgsVisitPics?.remove(PicArr.create(-1))
                    tgsVisitPics.forEach {
                        if (!TextUtils.isEmpty(it.loadPicPath)){
                            if (!it.isSquare) {
                                flag = true
                                return@forEach
                            }
                        }
                    }
                }else{
                    T.showShort("请补全所提示SKU项目的拜访图片")
                    adapter.notifyDataSetChanged()
                    com.velveno.base.utils.Utils.scrollView2Buttom(findViewById(R.id.scrollView))
                    return
                }
                if (flag){
                    T.showShort("请修改所拜访图片不合格")
                    adapter.notifyDataSetChanged()
                    com.velveno.base.utils.Utils.scrollView2Buttom(findViewById<ScrollView>(R.id.scrollView))
                    return
                }
            }
            // Only a list that passed every check is attached to the request.
            value?.tgsVisitDetails = skuList
        }else{
            ToastUtils.showShort("请选择sku")
            return
        }
        // The dialog cannot be cancelled, so the request finishes before the user can act again.
        // The screen closes only on success (AddNewVisitActivitySaveVisitCoroutine).
        scopeDialog(cancelable = false) {
            AddNewVisitActivitySaveVisitCoroutine(value, completionState, this@AddNewVisitActivity).saveVisit(this)
        }


    }

    override fun initView(savedInstanceState: Bundle?) {
        // MapView.onCreate has to receive the saved state before getMap is called.
        findViewById<MapView>(R.id.mapView).onCreate(savedInstanceState)
        if (aMap == null) {
            aMap = findViewById<MapView>(R.id.mapView).getMap()
        }
        if (aMap != null) {
            val aMap = aMap
            // Hides the zoom and my-location buttons; the camera is moved only by moveMap.
            aMap!!.uiSettings.isZoomControlsEnabled = false
            aMap!!.uiSettings.isMyLocationButtonEnabled = false
        }

        initView()
    }

    private fun responderLocation() {

        // The rationale re-requests the permission at once; onGranted takes one location fix under
        // a loading dialog.
        PermissionUtils.permission(Manifest.permission.ACCESS_FINE_LOCATION).rationale { _, shouldRequest -> shouldRequest.again(true) }.callback(object : PermissionUtils.FullCallback {
            override fun onGranted(permissionsGranted: List<String>) {
                scopeDialog {
                    val loc = LocationUtilKT.getLocaltion()
                    // Only a fix with errorCode 0 is kept; otherwise aMapLocation, the coordinates
                    // and countyId stay unset.
                    if (loc != null && loc.errorCode == 0) {
                        aMapLocation = loc
                        initData()
                    }
                }
            }
            override fun onDenied(permissionsDeniedForever: List<String>, permissionsDenied: List<String>) {
                // A permanent denial offers the app settings page and closes the screen; a plain
                // denial only shows a toast.
                if (permissionsDeniedForever.isNotEmpty()) {
                    AlertDialog.Builder(this@AddNewVisitActivity).setTitle("提示").setMessage("您拒绝了定位权限，功能暂时不可以用，请手动开启").setPositiveButton("去设置") { dialog1, which ->
                        dialog1.dismiss()
                        val intent = Intent()
                        intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
                        val uri = Uri.fromParts("package", packageName, null)
                        intent.data = uri
                        startActivity(intent)
                        this@AddNewVisitActivity.finish()
                    }.setNegativeButton("取消") { dialog1, which -> }.show()
                    return
                } else {
                    ToastUtils.showShort("您拒绝了定位权限，功能暂时不可以用")
                }
            }
        }).theme { activity -> ScreenUtils.setFullScreen(activity) }.request()
    }

    /**
     * Copies the fix into latitude/longitude, shows the address, centres the map when both
     * coordinates exist, then resolves the area code.
     */
    fun initData() {
        latitude = aMapLocation?.latitude
        longitude = aMapLocation?.longitude
        val areaCode = aMapLocation?.adCode
        findViewById<TextView>(R.id.tvAddress).text = aMapLocation?.address
        latitude?.let {
            longitude?.let {
                moveMap(latitude!!, longitude!!)
            }
        }
        getFristData(areaCode)
    }

    private fun moveMap(lat: Double, lng: Double) {
        val latLng = LatLng(lat, lng)
        // CameraPosition takes target, zoom, tilt and bearing: zoom 16, tilt 30 and bearing 30
        // degrees.
        aMap?.moveCamera(CameraUpdateFactory.newCameraPosition(CameraPosition(latLng, 16f, 30f, 30f)))
        // Clearing first leaves a single marker, at the newest position.
        aMap?.clear()
        val markerOption = MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromResource(R.mipmap.gps_point))
        aMap?.addMarker(markerOption)
    }

    private fun getPeopleList() {
        scopeNetLife {
            val data = Get<String>("/tgsAPI/user/list", block = PeopleBodyLambda(this@AddNewVisitActivity)).await()
            // The body arrives as a raw string and is parsed with Gson; only code 200 counts as
            // success, and null data leaves the cache as it was.
            val resultPeople = GsonUtils.fromJson<ResultPeople>(data, ResultPeople::class.java)
            if (resultPeople.code == 200) {
                resultPeople.data?.let { peopleList.clear();peopleList.addAll(it) ; setPeopleList()}
            } else {
                T.showShort(resultPeople.msg)
            }
        }
    }

    private fun setPeopleList() {
        val dialog = SelectPeoplePullDialog(this)
        dialog.setTitle("选择协同人员")
        dialog.setPeopleList(peopleList)
        dialog.setSetletList(selectPeople)
        dialog.setItemClickener(object : SelectPeoplePullDialog.setItemClickener {
            override fun onClick(selectPeoplese: ArrayList<ResultPeopleData>) {
                selectPeople = selectPeoplese

                // Joins nicknames with commas: picks A, B, C give "A,B,C", and no picks leave an
                // empty string.
                var names: String? = ""
                selectPeople.forEachIndexed { index, it ->
                    names = if (index == 0) {
                        it.nickName
                    } else {
                        names + "," + it.nickName
                    }
                }
                findViewById<TextView>(R.id.tvTeamwork).text = names
                visitViewModel.addTeamwork(names)
                checkButton()
            }
        })
        XPopup.Builder(this).asCustom(dialog).show()
    }

    private val selelctPeopleListener = View.OnClickListener {
        if (peopleList.isEmpty()) {
            getPeopleList()
        } else {
            setPeopleList()
        }
    }


    /**
     * Without permission it offers the permission request; with permission but no coordinates it
     * stops; otherwise it opens the picker with lat, lng and city.
     */
    private fun selectMap() {
        if (!PermissionUtils.isGranted(Manifest.permission.ACCESS_FINE_LOCATION)) {
            XPopup.Builder(this)
                    .asConfirm(
                            "提示",
                            "选择地图需要您的定位权限，请授权!",
                            "取消",
                            "确定",
                            {
                                responderLocation()
                            }, null, false, R.layout.dialog_center_confirm_ios_new)
                    .show()
            return
        } else {
            if (latitude == null || longitude == null) {
                T.showShort("请先开启定位")
                return
            }
            val bundle = Bundle()
            bundle.putDouble("lat", latitude!!)
            bundle.putDouble("lng", longitude!!)
            bundle.putString("city", aMapLocation?.city)
            // The picker's choice comes back as an EventBus MessageWrap of type 3, handled in
            // onGetMessage.
            ARouter.getInstance().build("/selectmap/activity").with(bundle).navigation()
        }
    }

    fun checkButton() {}

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGetMessage(message: MessageWrap) {
        // Only type 3 is handled; any other type is ignored.
        when (message.type) {
            3 -> {
                //调用高德地图放回结果的数据
                val poiItem = message.poiItem

                if (poiItem != null) {
                    //获取纬度坐标
                    latitude = poiItem.latLonPoint.latitude
                    //获取经度坐标
                    longitude = poiItem.latLonPoint.longitude
                    val mCity = poiItem.snippet
                    val address = poiItem.title
                    // The shown address is snippet + title; the view model gets the city and the
                    // coordinates as strings.
                    findViewById<TextView>(R.id.tvAddress).text = mCity + address
                    visitViewModel.uploadPostData(mCity, "" + latitude, "" + longitude)
                    latitude?.let {
                        longitude?.let {
                            moveMap(latitude!!, longitude!!)
                        }
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        findViewById<MapView>(R.id.mapView)?.onResume()
        // Runs on every resume, so the prompt returns until permission is granted; "关闭" finishes
        // the screen.
        if (LocationUtils.isLocationEnabled()) {
            if (!PermissionUtils.isGranted(Manifest.permission.ACCESS_FINE_LOCATION)) {
                XPopup.Builder(this)
                        .asConfirm("提示",
                                "拜访功能需要您的定位权限，请授权！",
                                "关闭",
                                "开启",
                                {
                                    responderLocation()
                                }, {
                            this.finish()
                        }, false, R.layout.dialog_center_confirm_ios_new)
                        .show()
                // This return also skips the EventBus registration below until permission is
                // granted.
                return
            }
        }
        // onResume can run many times, so registering is guarded to happen only once.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }


    override fun onPause() {
        super.onPause()
        findViewById<MapView>(R.id.mapView)?.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        findViewById<MapView>(R.id.mapView)?.onDestroy()
        // Unregisters so EventBus keeps no reference to the destroyed activity.
        EventBus.getDefault().unregister(this)

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every activity result is forwarded to QRPhotoManager.
        QRPhotoManager.getInstance().with(this).onActivityResult(requestCode, resultCode, data)
    }

}
