/*
 * Drives a form that creates a visit plan. The user picks a plan date, a visit type, an area, an
 * organisation type, an organisation and products, and submit posts them to the savePlan endpoint.
 * Each pick is kept in one of the fragment's nullable fields. The area callback here sets its
 * fields, and each dialog listener is handed the fragment itself; checkForm reads the fields to
 * switch the submit button between its not-ready and ready backgrounds. The organisation type must
 * be chosen before the organisation picker opens, and an area before the product dialog opens.
 */
package com.velveno.home.visit.institution.fragment.plan

import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.navigation.NavController
import com.blankj.utilcode.util.ToastUtils
import com.drake.net.Get
import com.drake.net.Post
import com.drake.net.utils.scopeNetLife
import com.google.gson.Gson
import com.gyf.immersionbar.ImmersionBar
import com.lxj.xpopup.XPopup
import com.velveno.base.bean.ProvinceCityCountyBean
import com.velveno.base.bean.visit.ResultDictData
import com.velveno.base.bean.visit.ResultVisitJMData
import com.velveno.base.bean.visit.ResultVisitJMList
import com.velveno.base.dialog.ButtomDialog
import com.velveno.base.expand.afterTextChanged
import com.velveno.base.fragment.BaseFragment
import com.velveno.base.navigation.NavHostFragment
import com.velveno.base.request.AddressShipListRequest
import com.velveno.base.task.AddressNetPickTask
import com.velveno.base.utils.ActivityUtils
import com.velveno.base.utils.PickerUtils
import com.velveno.base.utils.TimeUtils
import com.velveno.date.ResultSkuVData
import com.velveno.home.R
import com.velveno.home.dialog.SelectPlanCompetitDialog
import okhttp3.FormBody

/***
 *
 *  新增计划  这个页面
 *
 */

@Deprecated(message = "换成activity 使用了因为浮窗原因这个也可以用")
class AddNewPlanFragment : BaseFragment() {
    override fun getLayoutId() = R.layout.fragment_add_new_plan
    /**
     * Looks the controller up again on every call; only the back arrow uses it, to pop this
     * fragment.
     */
    fun nav(): NavController = NavHostFragment.findNavController(this)
    var resultOrgList: ArrayList<ResultVisitJMData>? = null //机构名称 列表
    /**
     * Set by getOrgNameList when exactly one organisation comes back and cleared when the area
     * changes. Submit and checkForm need it unless the organisation type label is 其他.
     */
    var resultOrgData: ResultVisitJMData? = null //1个机构的时候
    /**
     * Its dictValue is sent as orgType, and a dictLabel of 其他 makes submit send the typed text as
     * orgName instead of a picked organisation.
     */
    var jgTypeBean: ResultDictData? = null //机构类型数据
    var visitTypeBean: ResultDictData? = null //拜访类型数据

    //拜访类型 列表
    var list1: ArrayList<ResultDictData>? = null
    /**
     * The tap handler requests the area tree again whenever this is null or empty, so an empty
     * result is fetched again on every tap.
     */
    var areaList: ArrayList<ProvinceCityCountyBean>? = null
    /**
     * These three ids come from the last area pick and are all passed to the product dialog;
     * countyId alone gates that dialog.
     */
    var provinceId: Int? = null
    var cityId: Int? = null
    var countyId: Int? = null
    /**
     * These names of the last picked area are passed back to the picker task each time it runs.
     * They stay empty until the first pick.
     */
    private var provinceString: String = ""
    private var cityString: String = ""
    private var countyString: String = ""

    /**
     * This is handed to the product dialog as its current selection, turned into the planSku JSON
     * on submit, and cleared when the area changes.
     */
    var selectSku: ArrayList<ResultSkuVData> = arrayListOf() // 选择商品数据

    override fun initView() {
        //沉浸式
        ImmersionBar.with(requireActivity())
            .fitsSystemWindows(true)
            .statusBarDarkFont(true) //黑色文字
            .statusBarColor(R.color.white) //状态栏的颜色
            .navigationBarColor(R.color.white) //底部导航栏的颜色
            .init()

        //title
        requireView().findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            nav().popBackStack()
        }


        //计划时间
        requireView().findViewById<LinearLayout>(R.id.llSelect1).setOnClickListener {
            // The picker writes into tv_plan_time, and submit reads that view's text as planTime.
            PickerUtils.openNYRPicker(
                requireActivity(), requireView().findViewById(R.id.tv_plan_time),
                TimeUtils.getStringToday(), TimeUtils.getLastMonthDate(), null
            )
        }

        // The organisation field is made non-focusable so a tap does not open the keyboard and
        // goes to jieGouListener instead.
        val tvOrgName = requireView().findViewById<EditText>(R.id.tvOrgName)
        tvOrgName.hint = "请选择"
        tvOrgName.isFocusable = false
        tvOrgName.isFocusableInTouchMode = false
        tvOrgName.setOnClickListener(jieGouListener)
        requireView().findViewById<ImageView>(R.id.ivEdit).visibility = View.VISIBLE

        //拜访类型
        requireView().findViewById<LinearLayout>(R.id.llSelect2).setOnClickListener {
            // list1 is cached after the first successful fetch, so later taps open the dialog
            // without a request; a failed fetch leaves it null and the next tap retries.
            if (list1 == null) {
                scopeNetLife {
                    //搜索类型数据
                    val dataList = Get<ResultVisitJMList>("/tgsAPI/visit/selectDictTypeList") {
                        // The value from getVariable is sent as the Authorization header on every
                        // request in this fragment.
                        addHeader("Authorization", getVariable())
                    }.await()
                    if (dataList.success) {
                        //让用户选择一个字段 拜访类型
                        list1 = dataList.data as ArrayList<ResultDictData>
                        val buttomDialog = ButtomDialog<ResultDictData>(requireActivity())
                        // The current visitTypeBean is passed as the dialog's preselected item,
                        // and the listener receives both the dialog and this fragment.
                        buttomDialog.setData("拜访类型", list1!!, visitTypeBean, VisitTypeClickListener(buttomDialog,this@AddNewPlanFragment)).show()

                    } else {
                        ToastUtils.showShort(dataList.msg)
                    }
                }
            } else {
                //让用户选择一个字段
                val buttomDialog = ButtomDialog<ResultDictData>(requireActivity())
                buttomDialog.setData("拜访类型", list1!!, visitTypeBean, VisitTypeClickListener(buttomDialog,
                    this@AddNewPlanFragment
                )).show()
            }
        }

        //区域
        requireView().findViewById<LinearLayout>(R.id.llSelect3).setOnClickListener {
            if (areaList == null || areaList!!.isEmpty()) {
                // The area request sends an empty form body; its result goes to
                // AreaListResponseHandler with this fragment.
                val requestBody = FormBody.Builder().build()
                AddressShipListRequest(
                    "/tgsAPI/aefi/getUserArea", requestBody, AreaListResponseHandler(
                        this@AddNewPlanFragment
                    )
                ).exeute()
            } else {
                selectArea(areaList!!)
            }
        }

        //机构类型
        requireView().findViewById<LinearLayout>(R.id.llSelect4).setOnClickListener {
            // Unlike the visit type list, organisation types are fetched again on every tap and
            // never cached.
            scopeNetLife {
                val jgTypeList = Get<ResultVisitJMList>("/tgsAPI/visit/selectOrgType") {
                    addHeader("Authorization", getVariable())
                }.await()
                if (jgTypeList.success) {
                    val list0 = jgTypeList.data as ArrayList<ResultDictData>
                    //让用户选择一个字段 机构类型
                    val buttomDialog = ButtomDialog<ResultDictData>(requireActivity())
                    buttomDialog.setData("机构类型", list0, jgTypeBean, OrgTypeSelectListener(buttomDialog,
                        this@AddNewPlanFragment
                    )).show()
                } else {
                    ToastUtils.showShort(jgTypeList.msg)
                }
            }
        }


        //选择商品
        requireView().findViewById<LinearLayout>(R.id.llSelect6).setOnClickListener {
            // Products depend on the area, so the dialog stays closed until a county has been
            // chosen.
            if (countyId == null) {
                ToastUtils.showShort("请先选择区域")
                return@setOnClickListener
            }

            val dialog = SelectPlanCompetitDialog(requireActivity())
            dialog.setSelectList(selectSku)
            dialog.setProvinceId(provinceId)
            dialog.setCityId(cityId)
            dialog.setCountyId(countyId)
            dialog.setItemClickener(SkuSelectListener(this@AddNewPlanFragment))
            XPopup.Builder(context)
                .hasStatusBarShadow(true)
                .asCustom(dialog)
                .show()
        }

        //提交
        requireView().findViewById<TextView>(R.id.tvSbmit).setOnClickListener {
            // The submit stops quietly until area, visit type and org type have all been chosen.
            scopeNetLife {
                // provinceId is not among the checked fields, so it is sent through toString as it
                // stands.
                if (countyId == null || cityId == null || visitTypeBean == null || jgTypeBean == null) return@scopeNetLife
                val map = HashMap<String, String>()
                // The date text is sent as shown; checkForm requires it, but submit does not.
                map["planTime"] = requireView().findViewById<TextView>(R.id.tv_plan_time).text.toString()
                map["regionalId"] = countyId!!.toString()
                map["parentId"] = cityId!!.toString()
                map["visitType"] = visitTypeBean!!.dictValue.toString()
                map["orgType"] = jgTypeBean!!.dictValue.toString()
                map["provinceId"] = provinceId.toString()
                // With the label 其他, the typed name goes out as orgName; otherwise a picked
                // organisation is required and goes out as planName.
                if (jgTypeBean?.dictLabel == "其他") {
                    map["orgName"] = requireView().findViewById<EditText>(R.id.tvOrgName).text.toString()
                } else {
                    if (resultOrgData == null) {
                        return@scopeNetLife
                    }
                    map["planName"] = resultOrgData!!.visitOrgName
                }

                val skuList = arrayListOf<Map<String, Any?>>()

                // Each product becomes a map with a fixed key set. Fields not collected here are
                // null, and the integer flags become booleans: for example, containsWx 1 gives
                // wxProduct true, and any other value gives false.
                selectSku.forEach {
                    val skuMap = mapOf<String, Any?>(
                        "brand" to null,
                        "inventory" to null,
                        "planFeeId" to it.id,
                        "planNumber" to it.planCount,
                        "planDetailId" to null,
                        "production" to null,
                        "customMonth" to null,
                        "planSkuCount" to null,
                        "amount" to null,
                        "wxProduct" to (it.containsWx == 1),
                        "mainPushProduct" to (it.isMainPush == 1),
                        "yongjinRatio" to it.getyongjinRatio,
                        "wxDiscPrice" to it.priceDisc,
                        "brokerPrice" to it.amount,
                        "defaultCount" to "",
                    )
                    skuList.add(skuMap)
                }
                // The whole product list travels as one JSON array string in the planSku
                // parameter; with no products it is an empty array.
                map["planSku"] = Gson().toJson(skuList)  //商品List
                //保存
                val result = Post<ResultVisitJMList>("/tgsAPI/visit/savePlan") {
                    addHeader("Authorization", getVariable())
                    // Every map entry is added as a separate request parameter.
                    map.forEach { (key, value) -> param(key, value) }
                }.await()
                if (result.success) {
                    ToastUtils.showShort("提交成功")
                    // Success closes the hosting activity rather than popping the navigation
                    // stack.
                    requireActivity().finish()
                } else {
                    ToastUtils.showShort("提交失败")
                }
            }
        }

        // Typing re-runs checkForm, which matters only when the 其他 branch uses the typed name.
        requireView().findViewById<EditText>(R.id.tvOrgName).afterTextChanged {
           checkForm()
        }
    }

    /**
     * A tap with no organisation type chosen yet shows a toast and returns.
     */
    val jieGouListener = View.OnClickListener { view ->
        if (jgTypeBean == null){
            ToastUtils.showShort("请先选择机构类型")
            return@OnClickListener
        }
        // The loader is given this fragment and run inside the network scope.
        scopeNetLife { AddNewPlanOrgLoader(this@AddNewPlanFragment).run(this) }
    }

    /**
     * 获取机构名称
     */
    @Deprecated("不用了")
    fun getOrgNameList() {
        // Does nothing until a county is picked. The request also needs jgTypeBean, which the !!
        // at the query string asserts.
        scopeNetLife {
            if (countyId == null) return@scopeNetLife
            val dataList = Get<ResultVisitJMList>(
                "/tgsAPI/visit/selectOrgName" + "?countyId=${countyId.toString()}&orgType=${jgTypeBean!!.dictValue}"
            ) {
                addHeader("Authorization", getVariable())
            }.await()
            if (dataList.success) {
                val list = dataList.data
                // An empty or null result shows a toast and returns without calling checkForm.
                if (list.isNullOrEmpty()) {
                    ToastUtils.showShort("该地区暂无查到机构")
                    return@scopeNetLife
                }
                resultOrgList = list as ArrayList<ResultVisitJMData>
                // Only a single result is applied automatically; two or more leave the field and
                // resultOrgData unchanged.
                when (resultOrgList!!.size) {
                    1 -> {
                        //设置默认值
                        resultOrgData = resultOrgList!![0]
                        val orgName = resultOrgData?.visitOrgName
                        requireView().findViewById<EditText>(R.id.tvOrgName).setText(orgName)
                        requireView().findViewById<EditText>(R.id.tvOrgName).setTextColor(
                            ContextCompat.getColor(requireActivity(), R.color.color_blackd9)
                        )
                    }
                    else -> {

                    }
                }
                // checkForm is called after both success and failure, so the button reflects the
                // fields either way.
                checkForm()
            } else {
                ToastUtils.showShort(dataList.msg)
                checkForm()
            }
        }
    }

    // 判断表单是否填写完毕
    fun checkForm() {
        // 检查必填字段是否已填写
        val planTime = requireView().findViewById<TextView>(R.id.tv_plan_time).text.toString()
        // The button is first set to not ready, and each early return leaves it so. Only when
        // every check passes is the ready background applied; for example, a missing visit type
        // stops at that check and keeps the grey state.
        requireView().findViewById<TextView>(R.id.tvSbmit).setBackgroundResource(R.drawable.bt_bg_10_no)
        if (TextUtils.isEmpty(planTime)) return
        if (visitTypeBean == null) return
        if (provinceId == null) return
        if (jgTypeBean == null) return
        // In the 其他 case, a name made only of spaces counts as empty because it is trimmed.
        if (jgTypeBean?.dictLabel == "其他") {
            val planName = requireView().findViewById<EditText>(R.id.tvOrgName).text.toString()
            if (TextUtils.isEmpty(planName.trim())) return
        } else {
            if (resultOrgData == null) return
        }
        if (selectSku.isEmpty()) return
        // 根据表单是否填写完毕设置按钮背景色
        requireView().findViewById<TextView>(R.id.tvSbmit).setBackgroundResource(R.drawable.bt_bg_10)
    }

    /*** 列表选择 */
    fun selectArea(areaList: ArrayList<ProvinceCityCountyBean>) {
        // An empty tree shows a toast and opens no picker.
        if (areaList.isEmpty()) {
            ToastUtils.showShort("暂无分配区域")
            return
        }
        // The picker is hosted by the top activity rather than this fragment's own.
        val task = AddressNetPickTask(ActivityUtils.getTopActivity())
        task.setData(areaList)
        task.setHideProvince(false)
        task.setHideCounty(false)
        task.setCallback(object : AddressNetPickTask.Callback {
            override fun onAddressPicked(
                province: ProvinceCityCountyBean?,
                city: ProvinceCityCountyBean?,
                county: ProvinceCityCountyBean?
            ) {
                // Fields are set before the text and view resets, so the checkForm call at the end
                // sees the new ids.
                provinceId = province?.areaId
                cityId = city?.areaId
                countyId = county?.areaId
                // All three names are asserted non-null, so the callback expects a full province,
                // city and county.
                provinceString = province?.name!!
                cityString = city?.name!!
                countyString = county?.name!!
                requireView().findViewById<TextView>(R.id.tvArea).text =
                    province.name + '-' + city.name + '-' + county.name
                requireView().findViewById<TextView>(R.id.tvArea).setTextColor(
                    ContextCompat.getColor(
                        activity!!, com.velveno.base.R.color.color_blackd9
                    )
                )
                // Changing the area resets the org name field to its picker state, drops the chosen
                // org and clears the chosen products, since all were picked for the previous area.
                // checkForm then shows the button as not ready.
                requireView().findViewById<EditText>(R.id.tvOrgName).setText("")
                requireView().findViewById<EditText>(R.id.tvOrgName).hint = "请选择"
                requireView().findViewById<EditText>(R.id.tvOrgName).isFocusable = false
                requireView().findViewById<EditText>(R.id.tvOrgName).isFocusableInTouchMode = false
                requireView().findViewById<EditText>(R.id.tvOrgName).setOnClickListener(jieGouListener)
                requireView().findViewById<ImageView>(R.id.ivEdit).visibility = View.VISIBLE

                requireView().findViewById<TextView>(R.id.tvSkuName).text = ""
                resultOrgData = null
                selectSku.clear()
                checkForm()
            }

            override fun onAddressInitFailed() {
                com.velveno.base.widget.toast.T.showShort("数据初始化失败")
            }
        })
        // The last picked names are passed each run; they are empty strings before any pick.
        task.execute(provinceString, cityString, countyString)
    }
}
