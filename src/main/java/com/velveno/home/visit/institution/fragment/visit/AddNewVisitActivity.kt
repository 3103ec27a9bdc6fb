/*
 * Builds a visit record screen that shows the device location on a 2D map and collects the visit
 * type, institution type, institution, collaborating people and per-SKU details, then validates
 * them and posts the record as JSON. The institution-type list, the visit-type list and the people
 * list are fetched on the first tap and kept in fields, so later taps reopen the picker without a
 * request. Location arrives either through initData, read from aMapLocation, or through a type 3
 * EventBus message carrying a picked place; both paths update latitude, longitude, the address
 * text and the single map marker. Form state lives in the view model's postVisitVo and skuList
 * LiveData, which the adapter and the SKU dialog share with this activity. saveVisit reads both,
 * and on success it clears the view model, posts a type 5 MessageWrap and closes the screen.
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
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.ToastUtils
import com.drake.net.Get
import com.drake.net.Post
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
import com.velveno.base.utils.LocationUtils
import com.velveno.base.utils.TimeUtils
import com.velveno.base.widget.toast.T
import com.velveno.date.ResultEnty
import com.velveno.date.ResultVisitSkuOrg
import com.velveno.date.ResultVisitSkuOrgData
import com.velveno.date.vo.APIUsers
import com.velveno.date.vo.PicArr
import com.velveno.date.vo.TgsVisitDetail
import com.velveno.home.R
import com.velveno.home.dialog.AddVisitSkuDialog
import com.velveno.home.dialog.SelectPeoplePullDialog
import com.velveno.home.utils.CaculateDistanceUtils
import com.velveno.home.visit.institution.adapter.AddNewVisitAdapter
import com.velveno.home.visit.institution.fragment.viewmodel.VisitViewModel
import kotlinx.android.synthetic.main.fragment_add_visit.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 新建拜访记录
 */
@Deprecated("暂时不用了--去AddNewVisitActivity这里")
class AddNewVisitActivity : BaseActivity() {

    /**
     * Set once from mapView in initView(savedInstanceState); every camera and marker call goes
     * through a safe call, so nothing happens while it is null.
     */
    private var aMap: AMap? = null
    /**
     * Current coordinates, written by initData and onGetMessage and read by the distance check in
     * saveVisit and by selectMap.
     */
    var latitude: Double? = null
    var longitude: Double? = null
    /**
     * Only read in the shown code, by getOrgNameList, which refuses to query institutions while it
     * is null.
     */
    internal var countyId: Int? = null
    /**
     * Source for initData and for the city passed to the map picker.
     */
    internal var aMapLocation: AMapLocation? = null
    /**
     * Created on first access in initView, where it also receives the shared view model.
     */
    private val adapter: AddNewVisitAdapter by lazy {AddNewVisitAdapter(this) }
    /**
     * Uses this activity as the owner, so the adapter, the SKU dialog and this screen all work on
     * one VisitViewModel instance.
     */
    internal val visitViewModel: VisitViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(
            VisitViewModel::class.java)
    }
    /**
     * Full SKU list handed to AddVisitSkuDialog; its size is the total in the SKU counter, while
     * the view model's skuList holds the chosen entries.
     */
    internal var skuList = ArrayList<TgsVisitDetail>()
    override fun getLayoutId(): Int = R.layout.fragment_add_visit

    /**
     * Wires every click listener and LiveData observer, and is called from
     * initView(savedInstanceState) after the map is set up. It ends by checking location services
     * and permission.
     */
    fun initView() {

        ImmersionBar.with(this).fitsSystemWindows(true).statusBarDarkFont(true).statusBarColor(R.color.white).navigationBarColor(R.color.white).init()
        iv_back.setOnClickListener {
            finish()
        }
        recyclerView.adapter = adapter
        adapter.visitViewModel = visitViewModel
        recyclerView.setNestedScrollingEnabled(false)
        recyclerView.setHasFixedSize(true)
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Only scrolls of 5 pixels or more in either direction hide the keyboard, so small
                // movements while typing in a row leave it open.
                if (dy >= 5 || dy <= -5) {
                    KeyboardUtils.hideSoftInput(this@AddNewVisitActivity)
                }
            }
        })

        tv_select_sku.setOnClickListener {
            // The dialog gets this screen's skuList and view model, so its choices come back
            // through visitViewModel.skuList and reach the observer below.
            XPopup.Builder(this).hasStatusBarShadow(true).asCustom(AddVisitSkuDialog(this).apply {
                this.setList(skuList)
                this.visitViewModel = this@AddNewVisitActivity.visitViewModel
            }).show()
        }
        tvOrgName.hint="请选择"
        // The field cannot take focus, so a tap runs jieGouListener instead of opening the
        // keyboard.
        tvOrgName.setFocusable(false)
        tvOrgName.setFocusableInTouchMode(false)
        tvOrgName.setOnClickListener(jieGouListener)
        ivEdit.visibility = View.VISIBLE
        visitViewModel.postVisitVo.observe(this, Observer {
            checkButton()
        })
        // Each emission sorts the list in place, refreshes the adapter and redraws the counter as
        // chosen/total. For example, 3 chosen of 8 entries in skuList renders (3/8) with the 3 in
        // the accent color.
        visitViewModel.skuList.observe(this, Observer {
            it.sort()
            adapter.refreshData(it)
            var totalNum = skuList.size
            var inputNum = it.size
            SpanUtils.with(tvSku_num).append("疫苗SKU").append("(").append(inputNum.toString()).setForegroundColor(ContextCompat.getColor(this,R.color.colorAccent)).append("/"+totalNum+")").create()
            checkButton()
        })
        // Shows today's date; saveVisit calls the same helper again when it saves.
        visitTime.text = TimeUtils.getStringTodaysYY()

        // Tapping either the time or the location row opens the map picker.
        visitTime?.setOnClickListener {
            selectMap()
        }
        ll_local?.setOnClickListener {
            selectMap()
        }
        // Null means the list was never fetched, so only the first tap makes a request.
        llVisitType?.setOnClickListener {
            if (dictTypeList == null) {
                getDictTypeList()
            } else {
                showTypeDialog()
            }
        }
        llJgType?.setOnClickListener {
            if (dictJkTypeList == null) {
                getDictJkTypeList()
            } else {
                showJKTypeDialog()
            }
        }
        tvTeamwork?.setOnClickListener(selelctPeopleListener)
        tvSubmit?.setOnClickListener{saveVisit(1)}
        tvSave?.setOnClickListener{saveVisit(0)}
        // With location services off, both dialog buttons finish the activity and the confirm
        // button also opens the GPS settings. With services on, the location is loaded here only
        // if fine-location permission is already granted; otherwise onResume prompts for it.
        if (!LocationUtils.isLocationEnabled()) {
            XPopup.Builder(this).asConfirm("提示","请开启定位服务？","关闭","开启", {
                finish()
                LocationUtils.openGpsSettings()
            },{ finish() }, false, R.layout.dialog_center_confirm_ios_new)
                .show()
        } else if (LocationUtils.isLocationEnabled()) {
            if (PermissionUtils.isGranted(Manifest.permission.ACCESS_FINE_LOCATION)) {
                responderLocation()
            }
        }

    }

    /**
     * Cached institution-type dictionary; null until the first successful fetch.
     */
    private var dictJkTypeList: ArrayList<ResultDictData>? = null

    /**
     * 请求机构类型
     */
    private fun getDictJkTypeList() {
        scopeNetLife {
            val post = Get<ResultDictType>("/tgsAPI/dict/data/type/visit_org_type").await()
            // The list is cached even when empty, so a later tap opens showJKTypeDialog with an
            // empty list instead of fetching again.
            if (post.success) {
                dictJkTypeList = post.data as ArrayList<ResultDictData>?
                if (dictJkTypeList == null || dictJkTypeList!!.isEmpty()) {
                    ToastUtils.showShort("暂无数据选择")
                } else {
                    showJKTypeDialog()
                }
            } else {
                ToastUtils.showShort(post.msg)
            }

        }
    }

    /**
     * Requires dictJkTypeList to be set, and passes jgTypeBean as the current selection together
     * with a JkTypeDialogListener bound to this dialog and activity.
     */
    private fun showJKTypeDialog() {
        val customDialog = ButtomDialog<ResultDictData>(this@AddNewVisitActivity)
        customDialog.setData("机构类型",dictJkTypeList!!, jgTypeBean,JkTypeDialogListener(customDialog,this@AddNewVisitActivity)).show()
    }

    /**
     * 获取拜访类型
     */
    private var dictTypeList: ArrayList<ResultDictData>? = null
    /**
     * Same flow as getDictJkTypeList, applied to the visit_type dictionary and dictTypeList.
     */
    private fun getDictTypeList() {
        scopeNetLife {
            val post = Get<ResultDictType>("/tgsAPI/dict/data/type/visit_type").await()
            if (post.success) {
                dictTypeList = post.data as ArrayList<ResultDictData>?
                if (dictTypeList == null || dictTypeList!!.isEmpty()) {
                    ToastUtils.showShort("暂无数据选择")
                } else {
                    showTypeDialog()
                }
            } else {
                ToastUtils.showShort(post.msg)
            }

        }
    }
    /**
     * Requires dictTypeList to be set; visitTypeBean is passed as the current selection.
     */
    private fun showTypeDialog() {
        val customDialog =
            ButtomDialog<ResultDictData>(this@AddNewVisitActivity)
        customDialog .setData("拜访类型", dictTypeList!!,visitTypeBean,VisitTypeDialogListener(customDialog,this@AddNewVisitActivity)).show()
    }

    /**
     * Chosen institution. It supplies orgId, name, coordinates and checkDistance to saveVisit, and
     * orgId to getSkuMengz.
     */
    internal var resultOrgData: ResultVisitJMData? = null
    /**
     * An empty area code stops here with a toast. Otherwise the two-argument overload runs inside
     * the network scope with this activity.
     */
    private fun getFristData(areaCode: String?) {
        if(TextUtils.isEmpty(areaCode)){
            ToastUtils.showShort("定位了失败，请开启定位")
            return
        }
        scopeNetLife {
            getFristData(areaCode!!, this@AddNewVisitActivity)
        }
    }

    /**
     * 过滤机构名称
     */
    @Deprecated("不用了")
    fun getOrgNameList() {
        // Needs countyId and jgTypeBean; the !! on jgTypeBean relies on jieGouListener checking it
        // first. Results are kept in resultOrgList and shown with resultOrgData preselected.
        if(countyId==null){
            T.showShort("请先开启定位")
            return
        }
        scopeNetLife {
            val post = Get<ResultVisitJMList>("/tgsAPI/visit/selectOrgName?countyId=${countyId}&orgType=${jgTypeBean!!.dictValue}").await()
            if (post.success) {
                val data = post.data
                if (data == null || data.isEmpty()) {
                    ToastUtils.showShort("该地区暂无查到机构")
                } else {
                    resultOrgList = data as ArrayList<ResultVisitJMData>
                    val dialog=ButtomDialog<ResultVisitJMData>(this@AddNewVisitActivity)
                    dialog.setData("机构名称", resultOrgList!!, resultOrgData,OrgNameClick(dialog,this@AddNewVisitActivity)).show()
                }
            } else {
                ToastUtils.showShort(post.msg)
            }
        }
    }
    /**
     * Does nothing unless an institution type other than 其他 and an institution are both chosen. It
     * then fetches per-SKU open flags for that orgId and copies isOpen onto every chosen SKU with
     * a matching skuId. The objects change in place and only the adapter is notified, so the
     * skuList observer, with its sorting and counter, does not run.
     */
    internal fun getSkuMengz(){
        scopeNetLife {
            if( jgTypeBean==null){return@scopeNetLife}
            if( jgTypeBean?.dictLabel=="其他"){return@scopeNetLife}
            if( resultOrgData==null){return@scopeNetLife}
            val get = Get<ResultVisitSkuOrg>("/tgsAPI/visit/selectSkuOpenList?orgId=${resultOrgData?.orgId}"){
                // The SKU open-state request carries the login token as its Authorization header.
                addHeader("Authorization", variable)
            }.await()
            if (get.success) {
                var skuEntities: List<ResultVisitSkuOrgData>? = get.data
                // The nested loops compare every chosen SKU with every returned entry, so 5 chosen
                // and 20 returned make 100 comparisons.
                var skues= this@AddNewVisitActivity.visitViewModel.skuList.value
                if(skues!=null&&skuEntities!=null){
                    for (sku in skues) {
                        for (skuData in skuEntities) {
                            if(sku.skuId==skuData.skuId){
                                sku.open = skuData.isOpen

                            }
                        }
                    }
                }
                adapter.notifyDataSetChanged()
            }
        }
    }
    /**
     * completionState is 1 from the submit button and 0 from the save button. Checks run in order
     * and stop at the first failure: visit type, institution type, teamwork, institution,
     * distance, then each SKU's objective, result and pictures. Drafts skip only the objective and
     * result checks.
     */
    fun saveVisit(completionState: Int) {
        // Every write below uses ?., so the writes are skipped when the view model holds no value.
        var postVisitVo=visitViewModel.postVisitVo.value
        postVisitVo?.completionState=completionState
        postVisitVo?.visitTime=TimeUtils.getStringTodaysYY()
        if(visitTypeBean==null){
            T.showShort("请选择类型")
            return
        }
        if(jgTypeBean==null){
            T.showShort("请选择机构类型")
            return
        }
        if(selectPeople!=null||!selectPeople.isEmpty()){
            // Maps each selected person to an APIUsers built from userId and nickName.
            val newArrayList = arrayListOf<APIUsers>()
            selectPeople.forEach {
                newArrayList.add(APIUsers(it.userId,it.nickName))
            }
            postVisitVo?.tgsAPIUsers=newArrayList
        }
        postVisitVo?.visitTeacher=etVisitTeacher.text.toString()
        // For the visit type labelled 经理协访, the teamwork text must not be empty.
        if("经理协访"==visitTypeBean?.dictLabel&&TextUtils.isEmpty(tvTeamwork.text.toString())){
            T.showShort("协同人员不能为空")
            return
        }
        postVisitVo?.teamwork =tvTeamwork.text.toString()
        visitTypeBean?.let {
            postVisitVo?.visitType =it.dictValue


        }
        jgTypeBean?.let {
            postVisitVo?.orgType =it.dictValue
        }


        // For the type 其他, the typed name is used and no institution is required; an empty typed
        // name returns without a message. Any other type requires a picked institution.
        if(jgTypeBean?.dictLabel!="其他"){
            if(resultOrgData==null){
                T.showShort("机构名称不能为空")
                return
            }

        }else{
            var orgName = tvOrgName.text.toString()
            if(TextUtils.isEmpty(orgName)){
                return
            }
            postVisitVo?.visitOrgName=orgName
        }
        // A picked institution's id and name overwrite the typed name, even when the type is 其他.
        resultOrgData?.let {
            postVisitVo?.orgId =  it.orgId
            postVisitVo?.visitOrgName =  it.visitOrgName
         }

        if(jgTypeBean?.dictLabel!="其他"){
            // The !! holds because the branch above already returned when resultOrgData was null.
            // The check compares the institution's coordinates with the current ones against its
            // checkDistance, which the dialog text gives in metres.
            if(!CaculateDistanceUtils.isDistance(resultOrgData?.latitude,resultOrgData?.longitude,latitude,longitude,resultOrgData!!.checkDistance)){
                XPopup.Builder(this).
                asConfirm("提示","当前位置距该机构超过${resultOrgData?.checkDistance}米，请重新选择","",
                    "确定",{},null,true,R.layout.dialog_center_confirm_ios_new)
                    .show()
                return
            }

        }
        // A null skuList aborts with a toast, while an empty list passes the loop and is sent.
        val  skus = visitViewModel.skuList.value
        if (skus != null) {
            for (tgsVisitDetail in skus) {
                if(TextUtils.isEmpty(tgsVisitDetail.visitObjective) &&completionState==1){
                    T.showShort("请补全拜访目的")
                    return
                }
                if(TextUtils.isEmpty(tgsVisitDetail.visitResult)&&completionState==1){
                    T.showShort("请补全拜访机构")
                    return
                }
                (tgsVisitDetail.tgsVisitPics as ArrayList<PicArr>?)?.remove(PicArr.create(-1))
                if (tgsVisitDetail.tgsVisitPics==null||tgsVisitDetail.tgsVisitPics!!.isEmpty()){
                    T.showShort("请补全拜访图片")
                    return
                }else{
                    // Every remaining picture must report isSquare, or the save stops.
                    for (arr in tgsVisitDetail.tgsVisitPics!!) {
                        if(!arr.isSquare){
                            T.showShort("拜访图片有不合格")
                            return
                        }
                    }
                }
            }
            postVisitVo?.tgsVisitDetails =skus
        }else{
            ToastUtils.showShort("请选择sku")
            return
        }
        // scopeDialog shows a loading dialog for the request; the body is the whole postVisitVo
        // serialized by Gson.
        scopeDialog {
            val post = Post<ResultEnty>(getString(R.string.url_post_save_visit_jl)) {
                json(GsonUtils.toJson(postVisitVo))
            }.await()
            if (post.success) {
                if(completionState==1){
                    T.showShort("提交成功")
                }else{
                    T.showShort("保存成功")
                }
                // On success the view model's delete runs, a MessageWrap of type 5 is posted to
                // other subscribers, and the screen closes.
                visitViewModel.delete()
                val messageWrap = MessageWrap(5, 0, "", 0)
                messageWrap.type=5
                EventBus.getDefault().post(messageWrap)
                finish()

            } else {
                ToastUtils.showShort(post.msg)
            }
        }
    }

    /**
     * peopleList caches the fetched users; selectPeople is the current selection, replaced as a
     * whole by the dialog callback.
     */
    private var peopleList = ArrayList<ResultPeopleData>()
    private var selectPeople = ArrayList<ResultPeopleData>()

    /**
     * 拜访机构
     */
    internal val jieGouListener= View.OnClickListener {
        if(jgTypeBean==null){
            ToastUtils.showShort("请先选择机构类型")
        }else{
            getOrgNameList()
        }
    }
    /**
     * Current picks, passed to the pickers as the preselected item and read by saveVisit.
     */
    internal var visitTypeBean: ResultDictData? = null
    internal var jgTypeBean: ResultDictData? = null
    private  var resultOrgList: ArrayList<ResultVisitJMData>? = null

    private val selelctPeopleListener= View.OnClickListener {
      if(peopleList.isEmpty()){
          getPeopleList()
      }else{
          setPeopleList()
      }
    }
    private fun getPeopleList() {
        scopeNetLife {
            // Fetched as a raw string and parsed with Gson; success means code 200. Null data
            // leaves the cache unchanged and shows no dialog.
            val json = Get<String>("/tgsAPI/user/list").await()
            val post = GsonUtils.fromJson(json, ResultPeople::class.java)
            if (post.code == 200) {
                val data = post.data
                if (data != null) {
                    peopleList.clear()
                    peopleList.addAll(data)
                    setPeopleList()
                }
            } else {
                T.showShort(post.msg)
            }
        }
    }

    /**
     * The dialog callback joins the chosen nickNames with commas, for example A, B and C give
     * "A,B,C". It shows the result in tvTeamwork and stores it through addTeamwork.
     */
    private fun setPeopleList() {
        XPopup.Builder(this)
            .asCustom( SelectPeoplePullDialog(this).apply {
                setTitle("选择协同人员")
                setPeopleList(peopleList)
                setSetletList(selectPeople)
                setItemClickener(object : SelectPeoplePullDialog.setItemClickener{
                    override fun onClick(peopleList: ArrayList<ResultPeopleData>) {
                        selectPeople=peopleList
                        var s = ""
                        var index = 0
                        for (data in selectPeople) {
                            if(index==0){
                                s=data.nickName
                            }else{
                                s="${s},${data.nickName}"
                            }
                            index++
                        }
                        tvTeamwork.text=s
                        visitViewModel.addTeamwork(s)
                        checkButton()
                    }
                })
            }).show()
    }
    /**
     * mapView.onCreate must run before the map is read. After the zoom and location buttons are
     * hidden, the rest of the setup runs.
     */
    override fun initView(savedInstanceState: Bundle?) {
        mapView.onCreate(savedInstanceState);
        if (aMap == null) {
            aMap = mapView.map
        }
        val mUiSettings = aMap?.uiSettings //定义一个UiSettings对象
        mUiSettings?.isZoomControlsEnabled = false //设置地图默认的缩放按钮是否显示
        mUiSettings?.isMyLocationButtonEnabled = false //是否显示默认的定位按钮
        initView()
    }

    /**
     * The rationale always asks again. Once granted, the location loads inside a loading dialog. A
     * permanent denial offers the app's settings page and finishes after opening it. A plain
     * denial asks again or finishes.
     */
    private fun responderLocation() {
        PermissionUtils.permission(Manifest.permission.ACCESS_FINE_LOCATION)
            .rationale { _, shouldRequest -> shouldRequest.again(true) }
            .callback(object : PermissionUtils.FullCallback {
                override fun onGranted(granted: List<String>) {
                    scopeDialog {
                        loadLocation()
                    }
                }

                override fun onDenied(
                    deniedForever: List<String>,
                    denied: List<String>
                ) {
                    if (deniedForever.isNotEmpty()) {
                        AlertDialog.Builder(this@AddNewVisitActivity)
                            .setTitle("提示")
                            .setMessage("您拒绝了定位权限，功能暂时不可以用，请手动开启")
                            .setPositiveButton(
                                "去设置"
                            ) { dialog, which ->
                                dialog.dismiss()
                                val intent = Intent()
                                intent.action =
                                    "android.settings.APPLICATION_DETAILS_SETTINGS"
                                val uri: Uri =
                                    Uri.fromParts("package", packageName, null)
                                intent.data = uri
                                startActivity(intent)
                                finish()
                            }
                            .setNegativeButton(
                                "取消"
                            ) { dialog, which -> }
                            .show()
                    } else {
                        XPopup.Builder(this@AddNewVisitActivity)
                            .asConfirm("提示", "拜访机构需要定位权限，请授予权限？", "关闭", "确定", {

                                responderLocation()
                            }, { finish()}, false, R.layout.dialog_center_confirm_ios_new)
                            .show()
                    }
                }
            }).theme {
                ScreenUtils.setFullScreen(it)
            }.request()
    }

    fun initData() {
        // Copies coordinates and address from aMapLocation; the !! on longitude relies on it being
        // set whenever latitude is. The map moves only when latitude is present, and adCode goes
        // to getFristData, which stops on an empty value.
        val aMapLocation = aMapLocation
        //获取位置信息
        latitude = aMapLocation?.latitude
        longitude = aMapLocation?.longitude
        var countyId = aMapLocation?.adCode
        val address = aMapLocation?.address
        tvAddress.text = address
        latitude?.let { moveMap(it, longitude!!) }
        getFristData(countyId)
    }

    private fun moveMap(lat: Double, lng: Double) {
        val latLng = LatLng(lat, lng)
        // CameraPosition takes target, zoom 16, tilt 30 and bearing 30. clear() removes earlier
        // markers, so only one marker remains.
        aMap?.moveCamera(CameraUpdateFactory.newCameraPosition(CameraPosition(latLng, 16f, 30f, 30f)))
        aMap?.apply {
            clear()
            addMarker(
                MarkerOptions().position(latLng).icon(
                    BitmapDescriptorFactory
                        .fromResource(R.mipmap.gps_point)
                )
            )
        }
    }

    /**
     * Without permission, the user is asked to grant it. With permission, the picker opens only
     * once coordinates exist, receiving lat, lng and the located city in its bundle.
     */
    private fun selectMap() {
        if (!PermissionUtils.isGranted(Manifest.permission.ACCESS_FINE_LOCATION)) {
            XPopup.Builder(this).asConfirm("提示","定位权限暂无，请获取权限？", "取消","确定",
                { responderLocation() }, null, false,R.layout.dialog_center_confirm_ios_new)
                .show()
        }else{
            val bundle = Bundle()
            // Latitude and longitude are set either by initData or by a picked place. Without
            // them the map picker is not opened.
            if (latitude == null || longitude == null) {
                ToastUtils.showShort("定位了失败，请开启定位")
                return
            }
            bundle.putDouble("lat", latitude!!)
            bundle.putDouble("lng", longitude!!)
            bundle.putString("city", aMapLocation?.city)
            ARouter.getInstance().build("/selectmap/activity").with(bundle).navigation()
        }
    }

    /**
     * Handles only type 3 messages that carry a poiItem. It replaces the coordinates, shows the
     * snippet followed by the title, stores the address and coordinates as strings in the view
     * model, and moves the marker.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGetMessage(message: MessageWrap) {
        if (message.type == 3) {
            val poiItem = message.poiItem
            if (poiItem != null) {
                latitude = poiItem.latLonPoint.latitude
                longitude = poiItem.latLonPoint.longitude
                val address = poiItem.snippet
                val title = poiItem.title
                tvAddress?.text = address + title
                visitViewModel.uploadPostData(address,"${latitude}","${longitude}")
                if (latitude != null) {
                    latitude?.let { moveMap(it, longitude!!) }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        mapView?.onResume()
        // When services are on but permission is missing, the user is prompted, and the return
        // skips EventBus registration until a later resume passes this check.
        if (LocationUtils.isLocationEnabled()&&!PermissionUtils.isGranted(Manifest.permission.ACCESS_FINE_LOCATION)) {
            XPopup.Builder(this).asConfirm("提示","定位权限暂无，请获取权限？", "关闭","开启",
                { responderLocation() },{finish()}, false,R.layout.dialog_center_confirm_ios_new)
                .show()
            return
        }
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onPause() {
        super.onPause()
        mapView?.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        mapView?.onDestroy()
        // Matches the registration in onResume, so this activity stops receiving messages once
        // destroyed.
        EventBus.getDefault().unregister(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards every result to QRPhotoManager so that its photo picking flows can finish.
        QRPhotoManager.getInstance().with(this).onActivityResult(requestCode, resultCode, data)
    }


    /**
     * Called after each postVisitVo or skuList change and after a new team selection.
     */
    fun checkButton() {
    }

}
