/*
 * Runs a form screen for creating a visit plan, where the user picks a date, visit type, area,
 * organization type, organization and SKUs. Each picker writes its choice into a field of this
 * activity, and checkForm reads those fields to switch the submit button between its grey and
 * active backgrounds. The order of choices matters: choosing an area clears the organization and
 * SKU choices, and the SKU picker needs a county first. The organization picker needs an
 * organization type first. Network work runs in scopeNetLife blocks tied to the activity's
 * lifecycle, and location permission is requested when the view is set up.
 */
package com.velveno.home.visit.institution.fragment.plan

import com.alibaba.android.arouter.facade.annotation.Route
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import com.amap.api.location.AMapLocation
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.ToastUtils
import com.drake.net.Get
import com.drake.net.utils.scopeDialog
import com.drake.net.utils.scopeNetLife
import com.gyf.immersionbar.ImmersionBar
import com.lxj.xpopup.XPopup
import com.velveno.base.activity.BaseActivity
import com.velveno.base.bean.ProvinceCityCountyBean
import com.velveno.base.bean.visit.ResultDictData
import com.velveno.base.bean.visit.ResultVisitJMData
import com.velveno.base.bean.visit.ResultVisitJMList
import com.velveno.base.dialog.ButtomDialog
import com.velveno.base.expand.afterTextChanged
import com.velveno.base.net.ResponseHandler
import com.velveno.base.request.AddressShipListRequest
import com.velveno.base.task.AddressNetPickTask
import com.velveno.base.utils.ActivityUtils
import com.velveno.base.utils.PickerUtils
import com.velveno.base.utils.TimeUtils
import com.velveno.base.widget.toast.T
import com.velveno.date.ResultSkuVData
import com.velveno.home.R
import com.velveno.home.dialog.SelectPlanCompetitDialog
import com.velveno.home.dialog.SelectVisitOrgDialog
import kotlinx.coroutines.async
import okhttp3.FormBody

@Route(path = "/add_plan/activity")
class AddNewPlanActivity : BaseActivity() {

    /**
     * Chosen organization type. jieGouListener requires it, getOrgNameList dereferences it with
     * !!, and checkForm uses its label to decide whether a typed name or a picked organization is
     * required.
     */
    var jgTypeBean : ResultDictData? = null

    /**
     * Current visit type, passed to the bottom dialog as the preselected entry and required by
     * checkForm.
     */
    var visitTypeBean : ResultDictData? = null



    /**
     * Cached visit type options; while null, a tap on llSelect2 calls loadVisitTypes instead of
     * opening the dialog.
     */
    var list1 : ArrayList<ResultDictData>? =null

    /**
     * Picked organization; it is set to null whenever a new area is chosen, because the old
     * organization belonged to the old county.
     */
    var resultOrgData : ResultVisitJMData?=null

    /**
     * Organization list from getOrgNameList; both org dialogs read it with !!, so it must be
     * loaded before they are shown.
     */
    var resultOrgList : ArrayList<ResultVisitJMData>? = null

    /**
     * Cached area list; while it is null or empty, a tap on llSelect3 requests it again.
     */
    var areaList: ArrayList<ProvinceCityCountyBean>? = null


    /**
     * The three area ids are set together in the selectArea callback, and countyId gates both the
     * SKU picker and getOrgNameList.
     */
    var provinceId : Int? = null

    var cityId: Int? = null

    var countyId : Int? = null


    /**
     * Names of the last picked area levels; they start as empty strings and are handed to
     * task.execute on each new pick.
     */
    private var provinceString: String = ""
    private var cityString: String = ""
    private var countyString: String = ""

    /**
     * Selected SKUs, handed to SelectPlanCompetitDialog through setSelectList and cleared on every
     * area change; checkForm needs at least one.
     */
    var selectSku = ArrayList<ResultSkuVData>()

    /**
     * Last known location; getOrgNameList puts its latitude and longitude into the query.
     */
    var aMapLocation : AMapLocation? = null

    /**
     * Shared by the org name field and the llSelect5 row, so both open the organization list only
     * after an organization type is chosen.
     */
    val jieGouListener = View.OnClickListener {

        if (jgTypeBean == null) {
            ToastUtils.showShort("请先选择机构类型")

        }else{
            scopeNetLife { loadOrgList(this@AddNewPlanActivity) }

        }

    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_add_new_plan
    }


    override fun initView(savedInstanceState: Bundle?) {

        ImmersionBar.with(this).run {
            fitsSystemWindows(true)
            statusBarDarkFont(true)
            statusBarColor(R.color.white)
            navigationBarColor(R.color.white)
            init()
        }

        findViewById<ImageView> (R.id.iv_back).setOnClickListener {
            finish()
        }

        findViewById<LinearLayout>(R.id.llSelect1).setOnClickListener {
            // Opens a date picker that writes into tv_plan_time, using the date strings from
            // TimeUtils as its bounds.
            PickerUtils.openNYRPicker(this, findViewById(R.id.tv_plan_time), TimeUtils.getStringToday(), TimeUtils.getLastMonthDate(), null)
        }


        // The org name EditText is made unfocusable so that a tap acts as a selector instead of
        // opening the keyboard; selectArea repeats this block to return the field to selector
        // mode.
        findViewById<EditText>(R.id.tvOrgName).hint = "请选择"
        findViewById<EditText>(R.id.tvOrgName).isFocusable = false
        findViewById<EditText>(R.id.tvOrgName).isFocusableInTouchMode = false
        findViewById<EditText>(R.id.tvOrgName).setOnClickListener(jieGouListener)
        findViewById<LinearLayout>(R.id.llSelect5).setOnClickListener(jieGouListener)
        findViewById<ImageView>(R.id.ivEdit).visibility = View.VISIBLE

        findViewById<LinearLayout>(R.id.llSelect2).setOnClickListener {
            if (list1 == null) {
                scopeNetLife { loadVisitTypes(this@AddNewPlanActivity) }
            }else{
                val dialog1 = ButtomDialog<ResultDictData>(this@AddNewPlanActivity)
                dialog1.setData("拜访类型", list1!!, visitTypeBean, VisitTypeSelectListener(dialog1, this@AddNewPlanActivity)).show()
            }

        }

        findViewById<LinearLayout>(R.id.llSelect3).setOnClickListener {
            // Reuses the cached areas, so the area request runs only while nothing usable is
            // cached.
            if (areaList != null && areaList!!.isNotEmpty()) {
                selectArea(areaList!!)
                return@setOnClickListener
            }
            // Sends an empty form body; AreaResponseHandler receives the reply.
            val build = FormBody.Builder()
            AddressShipListRequest("/tgsAPI/aefi/getUserArea", build.build(),
                AreaResponseHandler(this@AddNewPlanActivity))
                .exeute()

        }



        findViewById<LinearLayout>(R.id.llSelect4).setOnClickListener {
            scopeNetLife { showOrgTypeDialog(this@AddNewPlanActivity) }

        }

        findViewById<LinearLayout>(R.id.llSelect6).setOnClickListener {
            // The SKU picker is scoped to a county, so it refuses to open until an area has been
            // picked.
            if (countyId == null) {
                ToastUtils.showShort("请先选择区域")
                return@setOnClickListener
            }

            // The dialog gets the current selection list and all three area ids so it can show and
            // extend what was already chosen.
            val selectPlanCompetitDialog = SelectPlanCompetitDialog(this@AddNewPlanActivity)
            selectPlanCompetitDialog.setSelectList(selectSku)
            selectPlanCompetitDialog.setProvinceId(provinceId)
            selectPlanCompetitDialog.setCityId(cityId)
            selectPlanCompetitDialog.setCountyId(countyId)

            selectPlanCompetitDialog.setItemClickener(SkuSelectListener(this@AddNewPlanActivity))
            XPopup.Builder(this@AddNewPlanActivity)
                .hasStatusBarShadow(true)
                .asCustom(selectPlanCompetitDialog)
                .show()

        }



        findViewById<TextView>(R.id.tvSbmit).setOnClickListener {
            scopeNetLife { submitPlan(this@AddNewPlanActivity) }

        }

        // Any text change in the org name, typed or set by getOrgNameList, re-runs the form check.
        findViewById<EditText>(R.id.tvOrgName).afterTextChanged {
            checkForm()
        }

        responderLocation()

    }


    /**
     * Does nothing while countyId is null. If there is no location yet, it asks for permission
     * again but builds the URL right away from the current value. It reads jgTypeBean with !!, so
     * an organization type must already be chosen.
     */
    fun getOrgNameList() {
        scopeNetLife {
            if (countyId == null) return@scopeNetLife
            if (aMapLocation == null) responderLocation()
            val mOrgNameUrl ="/tgsAPI/visit/selectOrgName?countyId=$countyId&orgType=${jgTypeBean!!.dictValue}&latitude=${aMapLocation?.latitude}&longitude=${aMapLocation?.longitude}"
            val deferred1 = Get<ResultVisitJMList>(mOrgNameUrl, block = OrgNameAuthHeader(this@AddNewPlanActivity)).await()
            if (deferred1.success) {
                val data = deferred1.data
                // An empty or null result only shows a toast and leaves resultOrgList as it was.
                if (data == null  || data.isEmpty()) {
                    ToastUtils.showShort("该地区暂无查到机构")
                }else{
                    resultOrgList = data as ArrayList<ResultVisitJMData>?
                    if (resultOrgList!!.size == 1) {
                        resultOrgData = resultOrgList!!.get(0)
                        val orgName = resultOrgData?.visitOrgName
                        findViewById<EditText>(R.id.tvOrgName).setText(orgName)
                        findViewById<EditText>(R.id.tvOrgName)
                            .setTextColor(ContextCompat.getColor(this@AddNewPlanActivity, R.color.color_blackd9))
                    }
                    checkForm()
                }

            }else{
                ToastUtils.showShort(deferred1.msg)
                checkForm()
            }

        }
    }

    /**
     * Resets the button to its grey background first, then returns at the first missing field, so
     * only a fully filled form reaches the active background. For example, with type label "其他"
     * and an org name of "  ", the trimmed name is empty, so the button stays grey. This method
     * changes only the drawable, not the click handler.
     */
    fun checkForm() {

        val planTime = findViewById<TextView>(R.id.tv_plan_time).text.toString()

        val tvSbmit = findViewById<TextView>(R.id.tvSbmit)

        tvSbmit.setBackgroundResource(com.velveno.home.R.drawable.bt_bg_10_no)

        if (TextUtils.isEmpty(planTime)) return

        if (visitTypeBean == null) return

        if (provinceId == null) return

        if (jgTypeBean == null) return

        if (jgTypeBean!!.dictLabel.equals("其他")) {
            val orgName = findViewById<EditText>(R.id.tvOrgName).text.toString()
            if (TextUtils.isEmpty(orgName.trim())) return
        }else{
            if (resultOrgData == null) return
        }


        if (selectSku.isEmpty()) return
        tvSbmit.setBackgroundResource(com.velveno.home.R.drawable.bt_bg_10)

    }

    /**
     * Shows the loaded organizations in a bottom list, with the current organization preselected.
     */
    fun showOldOrgDialog() {

        var orgDialog = ButtomDialog<ResultVisitJMData>(this)

        orgDialog.setData("机构名称", resultOrgList!!, resultOrgData, ShowOldOrgDialogListener(orgDialog, this)).show()



    }

    /**
     * Shows the loaded organizations in a popup that also receives the current location; the
     * keyboard does not move it.
     */
    fun showOrgDialog() {


        val selectVisitOrgDialog =
            SelectVisitOrgDialog(this,resultOrgList!!, resultOrgData,
                aMapLocation)

        selectVisitOrgDialog.setOnDialogSelectOnClickLister(AddNewPlanOrgSelectListener(selectVisitOrgDialog, this))
        XPopup.Builder(this)
            .dismissOnTouchOutside(true)
            .hasStatusBarShadow(true)
            .moveUpToKeyboard(false)
            .asCustom(selectVisitOrgDialog)
            .show()

    }

    /**
     * Builds the picker on the top activity. An empty list stops early with a toast.
     */
    fun selectArea(areaList: java.util.ArrayList<ProvinceCityCountyBean>) {

        if (areaList.isEmpty()) {
            ToastUtils.showShort("暂无分配区域")
            return
        }
        val task = AddressNetPickTask(ActivityUtils.getTopActivity())
        task.setData(areaList)
        task.setHideProvince(false)
        task.setHideCounty(false)
        task.setCallback(object : AddressNetPickTask.Callback {
            override fun onAddressPicked(province: ProvinceCityCountyBean?,
                                         city: ProvinceCityCountyBean?,
                                         county: ProvinceCityCountyBean?)
            {
                provinceId = province?.areaId
                cityId = city?.areaId
                countyId = county?.areaId

                // Each level and its name is read with !!, so a pick that lacks a province, city
                // or county throws.
                provinceString = province?.name!!
                cityString = city?.name!!
                countyString = county?.name!!

                findViewById<TextView>(R.id.tvArea).text = province!!.name + "-" + city!!.name + "-" + county!!.name
                findViewById<TextView>(R.id.tvArea)
                    .setTextColor(ContextCompat
                        .getColor(this@AddNewPlanActivity, com.velveno.base.R.color.color_blackd9))

                // Choices tied to the previous county are discarded so that checkForm cannot pass
                // with stale data.
                resultOrgData = null
                findViewById<EditText>(R.id.tvOrgName).setText("")
                findViewById<EditText>(R.id.tvOrgName).hint = "请选择"
                findViewById<EditText>(R.id.tvOrgName).isFocusable = false
                findViewById<EditText>(R.id.tvOrgName).isFocusableInTouchMode = false
                findViewById<EditText>(R.id.tvOrgName).setOnClickListener(jieGouListener)
                findViewById<LinearLayout>(R.id.llSelect5).setOnClickListener(jieGouListener)
                findViewById<ImageView>(R.id.ivEdit).visibility = View.VISIBLE

                findViewById<TextView>(R.id.tvSkuName).text = ""
                selectSku.clear()

                checkForm()


            }

            override fun onAddressInitFailed() {
                T.showShort("数据初始化失败")
            }
        })

        // The picker starts from the last picked names, which are empty on the first use.
        task.execute(provinceString, cityString, countyString)


    }


    /**
     * Asks for fine location. The rationale hook always re-requests, and a grant loads the
     * location under a dialog scope. A permanent denial offers the app's settings page; any other
     * denial only shows a toast.
     */
    fun responderLocation() {
        PermissionUtils.permission("android.permission.ACCESS_FINE_LOCATION")
            .rationale { _, shouldRequest ->
                shouldRequest.again(true)
            }
            .callback(object : PermissionUtils.FullCallback {
                override fun onGranted(granted: MutableList<String>) {


                    scopeDialog { loadLocation() }

                }

                override fun onDenied(deniedForever: MutableList<String>, denied: MutableList<String>) {
                    if (deniedForever.isNotEmpty()) {
                        AlertDialog.Builder(this@AddNewPlanActivity)
                            .setTitle("提示")
                            .setMessage("您拒绝了定位权限，功能暂时不可以用，请手动开启")
                            .setPositiveButton("去设置") { dialog, _ ->
                                dialog.dismiss()
                                val intent = Intent()
                                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS")
                                intent.setData(Uri.fromParts("package", packageName, null))
                                startActivity(intent)
                                // The form closes once the user is sent to settings.
                                finish()
                            }
                            .setNegativeButton("取消") { _, _ -> }
                            .show()
                    }else{
                        ToastUtils.showShort("您拒绝了定位权限，功能暂时不可以用")
                    }
                }
            }).theme { activity -> ScreenUtils.setFullScreen(activity) }
            .request()
    }
}
