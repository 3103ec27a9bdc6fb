/*
 * Shows visit statistics filtered by a date range, an area and a SKU, and lists the returned
 * counts in three labelled groups. initView fills both date labels, wires each filter view to a
 * picker and runs the first query. Every filter change writes its choice into the activity's
 * fields or TextViews and then calls refreshList, which reads those same fields and the date
 * TextViews to build its query. The views' text is therefore the state shared between pickers and
 * requests. Picking an area clears the SKU choice, and the SKU list request sends the current area
 * ids.
 */
package com.velveno.census

import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Route
import android.text.TextUtils
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ToastUtils
import com.drake.net.Get
import com.drake.net.utils.scopeNetLife
import com.gyf.immersionbar.ImmersionBar
import com.velveno.base.activity.BaseActivity
import com.velveno.base.bean.DataBean
import com.velveno.base.bean.Entity
import com.velveno.base.bean.ProvinceCityCountyBean
import com.velveno.base.dialog.ButtomDialog
import com.velveno.base.net.ResponseHandler
import com.velveno.base.request.AddressShipListRequest
import com.velveno.base.task.AddressNetPickTask
import com.velveno.base.utils.ActivityUtils
import com.velveno.base.utils.PickerUtils
import com.velveno.base.utils.TimeUtils
import com.velveno.base.utils.Utils
import com.velveno.base.widget.toast.T
import com.velveno.census.adapter.VisitCensusAdapter
import com.velveno.census.bean.ResultCensusPeople
import com.velveno.census.bean.ResultCensusPeopleData
import com.velveno.census.bean.ResultSku
import com.velveno.census.bean.ResultSkuParent
import kotlinx.android.synthetic.main.activity_visit_census.*
import okhttp3.FormBody

/**
 * Registered with ARouter under this path, so the screen is opened by route rather than by class.
 */
@Route(path = "/visit_census/activity")
class VisitCensusActivity : BaseActivity() {
    override fun getLayoutId(): Int
        = R.layout.activity_visit_census

    /**
     * Area filter ids. Null means no filter at that level, and the parameter is left out of both
     * the SKU and the statistics queries. Only onAddressPicked sets them.
     */
    private var provinceId: Int? = null
    private var cityId: Int? = null
    private var countyId: Int? = null
    /**
     * Chosen SKU. When it is null or its skuId is zero or less, no skuId is sent, so the -1
     * all-SKU entry added in the SKU click handler means no SKU filter.
     */
    var skuBean: ResultSku? = null
    var today: DataBean? = null
    /**
     * Names of the last picked province, city and county, passed back to the area picker on its
     * next run. They stay empty until the first pick.
     */
    private var provinceString = ""
    private var cityString = ""
    private var countyString = ""

    /**
     * Starts with an empty list; refreshList replaces its contents on each successful response.
     */
    val adapter by lazy {
        VisitCensusAdapter(arrayListOf())
    }

    override fun initView(savedInstanceState: Bundle?) {
        ImmersionBar.with(this)
            .fitsSystemWindows(true)
            .statusBarDarkFont(true)
            .statusBarColor(R.color.white)
            .navigationBarColor(R.color.white)
            .init()
        tv_title?.text = "数据统计"

        recyclerView.adapter = adapter
        today = TimeUtils.getToday()
        // The begin date defaults to TimeUtils.getMouthToday and the end date to today. Each part
        // is zero-padded to two digits, so month 3 and day 5 become 03 and 05. setCount and
        // refreshList later read this text back.
        val mouthToday = TimeUtils.getMouthToday()
        tvBeginTime.text = "${String.format("%02d", mouthToday.year)}-${String.format("%02d",
            mouthToday.month)}-${String.format("%02d", mouthToday.day)}"
        tvEndTime.text = "${String.format("%02d", today?.year)}-${String.format("%02d", today?.month)}-${String.format("%02d", today?.day)}"

        setCount()

        tvBeginTime.setOnClickListener {
            // The begin picker ranges from 2000-01-01 up to the current end text and opens on the
            // current begin text. The callback rewrites the label, recolours it, recounts the days
            // and reloads.
            PickerUtils.openNewNYRPickerVisity(this, "2000-01-01", tvEndTime.text.toString(), tvBeginTime.text.toString(), "开始时间") { beginDateTime, asDateTime, s ->
                println("xxx")
                tvBeginTime.text = "$beginDateTime-$asDateTime-$s"
                tvBeginTime.setTextColor(ContextCompat.getColor(this, R.color.colorAccent))
                setCount()
                refreshList()
            }
        }

        tvEndTime.setOnClickListener {
            // The end picker ranges from the current begin text to three years past today.
            PickerUtils.openNewNYRPickerVisity(this, tvBeginTime.text.toString(), "${today?.year?.plus(3)}-${today?.month}-${today?.day}", tvEndTime.text.toString(), "结束时间") { beginDateTime, asDateTime, s ->
                val s1 = "$beginDateTime-$asDateTime-$s"
                tvEndTime.text = s1
                tvEndTime.setTextColor(ContextCompat.getColor(this, R.color.colorAccent))
                setCount()
                refreshList()
            }
        }
        // Posts an empty form to the user-area endpoint. On success the area list goes to
        // setAreaList; otherwise the server message, if any, is shown.
        tvAllArea.setOnClickListener {
            AddressShipListRequest("/tgsAPI/aefi/getUserArea", FormBody.Builder().build(), object :
                ResponseHandler<Entity<java.util.ArrayList<ProvinceCityCountyBean>>>() {
                override fun onErrorData(hint: String) {
                    hideLeading()
                    T.showShort(hint)
                }

                override fun onSuccessData(data: Entity<java.util.ArrayList<ProvinceCityCountyBean>>) {
                    hideLeading()
                    if (data.isSucessce) {
                        setAreaList(data.data)
                    } else if (data.msg != null) {
                        T.showShort(data.msg)
                    }
                }
            }).exeute()
        }
        tvAllSku.setOnClickListener {
            // The dummy 1=1 parameter lets every optional filter be appended with a leading &.
            // With only provinceId 11 this becomes ...?1=1&provinceId=11.
            var url = "/tgsAPI/visit/getExtensionSku?1=1"
            if (provinceId != null)
                url += "&provinceId=$provinceId"
            if (cityId != null)
                url += "&cityId=$cityId"
            if (countyId != null)
                url += "&countyId=$countyId"

            scopeNetLife {
                // The request is awaited inside a coroutine scope bound to the activity's
                // lifecycle, with an Authorization header added.
                val str = Get<String>(url) { addHeader("Authorization", variable) }.await()
                val resultSkuParent = GsonUtils.fromJson(str, ResultSkuParent::class.java)
                if (resultSkuParent.isSucessce()) {
                    val data = resultSkuParent.data
                    // An all-SKU entry with id -1 is prepended, so the dialog list always has at
                    // least one item.
                    val datas: ArrayList<ResultSku> = arrayListOf(ResultSku.create(-1, "全部SKU"))
                    if (data != null) datas.addAll(data)
                    showSkuDialog(datas)
                } else {
                    if (resultSkuParent.msg != null)
                        toast(resultSkuParent.msg)
                }
            }
        }
        refreshList()
    }

    /**
     * The current skuBean is passed as the preselected item. A click dismisses the dialog, stores
     * the SKU, shows its name and reloads.
     */
    internal fun showSkuDialog(mList: java.util.ArrayList<ResultSku>) {
        if (mList.isEmpty()) {
            ToastUtils.showShort("暂无疫苗可以选择")
        } else {
            val dialog = ButtomDialog<ResultSku>(this)
            dialog.setData("选择疫苗", mList, skuBean, object :
                ButtomDialog.OnDialogSelectOnClickLister<ResultSku> {
                override fun onClicker(bean: ResultSku) {
                    dialog.dismiss()
                    this@VisitCensusActivity.skuBean = bean
                    tvAllSku.text = bean.sku
                    tvAllSku.setTextColor(
                        ContextCompat.getColor(
                            this@VisitCensusActivity,
                            R.color.colorAccent
                        )
                    )
                    refreshList()
                }

            })
            dialog.show()

        }
    }

    /**
     * The day count comes from TimeUtils.getDistanceTime applied to the two label texts.
     */
    private fun setCount() {
        val begin = tvBeginTime.text.toString()
        val end = tvEndTime.text.toString()
        tv_time_count.text = "共" + TimeUtils.getDistanceTime(begin, end) + "天"
    }

    /**
     * Builds an "all" entry at every level of the area tree and opens the picker on it. The passed
     * list and its sublists are changed in place.
     */
    internal fun setAreaList(bean: java.util.ArrayList<ProvinceCityCountyBean>?) {

        if (bean == null || bean.isEmpty()) {
            T.showShort("暂无地区")
        } else {
            val area = ProvinceCityCountyBean.create()
            val allArea = ProvinceCityCountyBean.create()
            val allProvinceCity = ProvinceCityCountyBean.create()
            val allCity = ProvinceCityCountyBean.create()

            val temps: ArrayList<ProvinceCityCountyBean> = ArrayList()

            for (provinceCityCountyBean in bean) {
                // Every province must have a non-null city list, or this throws.
                val subArr = provinceCityCountyBean.subArr!!
                for (provinceCityCountyBean2 in subArr) {
                    val subArr2 = provinceCityCountyBean2.subArr
                    // For each city, allArea is appended to the county list, and the list is then
                    // reversed. This puts allArea first and also reverses the order of the real
                    // counties. A null county list is left unchanged.
                    temps.clear()
                    temps.add(allArea)
                    //如果区域为空就不添加
                    subArr2?.addAll(temps)
                    subArr2?.reverse()
                }
                temps.clear()
                temps.add(allArea)
                // The same allCity instance, holding one allArea child, is put first in every
                // province's city list by the same append-and-reverse step.
                allCity.subArr = arrayListOf(allArea)
                temps.clear()
                temps.add(allCity)
                subArr.addAll(temps)
                subArr.reverse()
            }


            // The top-level entry nests area, then allProvinceCity, then allCity, then allArea.
            // bean.add followed by reverse puts it first.
            temps.clear()
            temps.add(allArea)
            allCity.subArr = arrayListOf(allArea)
            temps.clear()
            temps.add(allCity)
            allProvinceCity.subArr = arrayListOf(allCity)
            temps.clear()
            temps.add(allProvinceCity)
            // temps becomes area.subArr here, so it must not be cleared after this point.
            area.subArr = temps

            bean.add(area)
            bean.reverse()

            val addressNetPickTask =
                AddressNetPickTask(ActivityUtils.getTopActivity())
            addressNetPickTask.setData(bean)

            addressNetPickTask.setHideProvince(false)
            addressNetPickTask.setHideCounty(false)
            addressNetPickTask.setTitle("区域")
            addressNetPickTask.setCallback(object : AddressNetPickTask.Callback {
                /**
                 * 地址选择完成调用
                 * @param province 省
                 * @param city  市
                 * @param county 区/县
                 */
                override fun onAddressPicked(
                    province: ProvinceCityCountyBean?,
                    city: ProvinceCityCountyBean?,
                    county: ProvinceCityCountyBean?
                ) {
                    // The picker must return non-null beans with non-null names. The names are
                    // kept for the next run of the picker.
                    provinceString = province!!.name!!
                    var provice: String? = ""
                    var city1: String? = ""
                    var county1: String? = ""

                    // A name equal to 全部 clears that level's id; any other name stores the id and
                    // contributes "name-" to the label. For province A, city 全部 and county 全部, the
                    // label reads A-全部区域.
                    provice = if ("全部" == province.name) {
                        provinceId = null
                        ""
                    } else {
                        provinceId = province.areaId
                        province.name + "-"
                    }

                    cityString = city!!.name!!

                    city1 = if ("全部" == city.name) {
                        cityId = null
                        ""
                    } else {
                        cityId = city.areaId
                        city.name + "-"
                    }

                    countyString = county!!.name!!

                    county1 = if ("全部" == county.name) {
                        countyId = null
                        "全部区域"
                    } else {
                        countyId = county.areaId
                        county.name
                    }

                    tvAllArea.setTextColor(
                        ContextCompat.getColor(
                            this@VisitCensusActivity,
                            R.color.colorAccent
                        )
                    )
                    tvAllArea.text = "$provice$city1$county1"
                    // The previous SKU came from a list filtered by the old area, so it is reset
                    // to all SKUs.
                    skuBean = null
                    tvAllSku.text = "全部SKU"
                    tvAllSku.setTextColor(
                        ContextCompat.getColor(
                            this@VisitCensusActivity,
                            R.color.color_blackd9
                        )
                    )
                    refreshList()
                }

                /**
                 * 地址数据初始化失败
                 */
                override fun onAddressInitFailed() {
                    T.showShort("数据初始化失败")
                }
            })
            // The previous picks are handed to the task.
            addressNetPickTask.execute(provinceString, cityString, countyString)
        }
    }

    internal fun refreshList() {
        var url = "/tgsAPI/visit/myselfVisitStatistics?1=1"
        if (provinceId != null)
            url += "&provinceId=$provinceId"
        if (cityId != null)
            url += "&cityId=$cityId"
        if (countyId != null)
            url += "&countyId=$countyId"

        // Only a positive skuId is sent, so the -1 all entry adds no filter.
        if (skuBean?.skuId != null && skuBean?.skuId!! > 0)
            url += "&skuId=${this.skuBean!!.skuId}"

        val beginTime = tvBeginTime.text.toString()
        val endTime = tvEndTime.text.toString()
        // Both dates are sent only when the begin text is non-empty; the end text itself is not
        // checked.
        if (!TextUtils.isEmpty(beginTime)) {
            url += "&beginTime=$beginTime&endTime=$endTime"
        }
        scopeNetLife {
            val result = Get<String>(url) { addHeader("Authorization", variable) }.await()
            val resultCensusPeopleData = GsonUtils.fromJson(result, ResultCensusPeople::class.java)
            if (resultCensusPeopleData.success) {
                val data = resultCensusPeopleData.data
                // Each group starts with a zeroed header row carrying its label.
                val type1 = arrayListOf(ResultCensusPeopleData(0, 0, 0, 0, 0, 0, "拜访类型", 1))
                val type2 = arrayListOf(ResultCensusPeopleData(0, 0, 0, 0, 0, 0, "机构类型", 1))
                val type3 = arrayListOf(ResultCensusPeopleData(0, 0, 0, 0, 0, 0, "拜访来源", 1))

                // Rows are split by statisticalClassification: 1, 2 and 0 go to the three groups
                // in that order, and any other value is dropped.
                for (datum in data) {
                    when (datum.statisticalClassification) {
                        1 -> type1.add(datum)
                        2 -> type2.add(datum)
                        0 -> type3.add(datum)
                    }
                }

                // Clearing and notifying before adding removes the old rows. addData then appends
                // the groups in order.
                adapter.data.clear()
                adapter.notifyDataSetChanged()
                adapter.addData(type1)
                adapter.addData(type2)
                adapter.addData(type3)
            } else {
                ToastUtils.showShort(resultCensusPeopleData.msg)
            }
        }.catch {
            // Network or parse failures are passed to Utils.showError.
            Utils.showError(it)
        }

    }

}
