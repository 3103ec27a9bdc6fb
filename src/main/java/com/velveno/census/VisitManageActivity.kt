/*
 * Shows visit records as a statistics block above a paged list, filtered by a date range, an area,
 * a person and an organisation type, with the list also filtered by visit source and completion
 * state. Filters live in nullable fields and in the two date TextViews, and a null field leaves
 * its filter out of the request. Each date, area or person change calls refreshTopList for the
 * statistics, then resets current to 1 before refreshListDate, so the list restarts at page one.
 * Pull-to-refresh does the same, while load-more only advances current. Area and person choices
 * are fetched from the server on every tap, organisation types only once.
 */
package com.velveno.census

import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Route
import android.text.TextUtils
import android.view.View
import com.blankj.utilcode.util.GsonUtils
import com.drake.net.Get
import com.drake.net.utils.scopeNetLife
import com.google.gson.reflect.TypeToken
import com.velveno.base.activity.BaseActivity
import com.velveno.base.bean.DataBean
import com.velveno.base.bean.ProvinceCityCountyBean
import com.velveno.base.bean.ResultBeanBase
import com.velveno.census.bean.ResultManageListData as BeanVisitManage
import com.velveno.base.bean.visit.ResultDictData
import com.velveno.base.bean.visit.ResultSelectPeople
import com.velveno.base.bean.visit.ResultSelectPeopleData
import com.velveno.census.bean.ResultCensusPeopleData as VisitTopBean
import com.velveno.base.dialog.DialogNewSelectPeople
import com.velveno.base.dialog.DialogSelectPeople
import com.velveno.base.request.AddressShipListRequest
import com.velveno.base.task.AddressNetPickTask
import com.velveno.base.utils.ActivityUtils
import com.velveno.base.utils.NetUtils
import com.velveno.base.utils.PickerUtils
import com.velveno.base.utils.RvUtils
import com.velveno.base.utils.TimeUtils
import com.velveno.base.utils.Utils
import com.velveno.base.widget.toast.T
import com.velveno.census.adapter.VisitCensusAdapter
import com.velveno.census.adapter.VisitManageAdapter
import kotlinx.android.synthetic.main.activity_visit_manage.*
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import okhttp3.FormBody

/**
 * ARouter opens this screen by this path.
 */
@Route(path = "/visit_manage/activity")
class VisitManageActivity : BaseActivity() {

    val adapter: VisitManageAdapter by lazy { VisitManageAdapter() }
    val censusAdapter: VisitCensusAdapter by lazy { VisitCensusAdapterFactory() }

    /**
     * Id filters for the list and statistics requests. Null leaves the parameter out of the URL,
     * which is how a 全部 choice removes a filter.
     */
    private var tgsUserId: Int? = null
    private var provinceId: Int? = null
    private var cityId: Int? = null
    private var countyId: Int? = null

    /**
     * Empty until the first area pick.
     */
    private var provinceString: String = ""
    private var cityString: String = ""
    private var countyString: String = ""
    private var today: DataBean? = null

    /**
     * Replaced in full by each successful people fetch and handed to the selection dialog.
     */
    private val peopleList = ArrayList<ResultSelectPeopleData>()

    /**
     * The previous person choice, passed to the dialog as its current selection.
     */
    private var selectNewPeople: ResultSelectPeopleData? = null
    /**
     * Cache for the organisation types; null means not fetched yet.
     */
    private var upTyList: ArrayList<ResultDictData>? = null
    /**
     * Read by refreshListDate, where null omits the parameter. Of these three, only dictData also
     * reaches refreshTopList.
     */
    var dictData: ResultDictData? = null
    var visitFrom: Int? = null
    var visitState: Int? = null
    /**
     * Page number for the list request, starting at 1. Filter changes reset it to 1, load-more
     * raises it, and refreshListDate lowers it again when offline.
     */
    var current = 1

    override fun getLayoutId(): Int = R.layout.activity_visit_manage

    override fun initView(savedInstanceState: Bundle?) {
        tv_title?.text = "拜访管理"
        recyclerView.adapter = adapter
        recyclerView.isNestedScrollingEnabled = false;
        recyclerView.setHasFixedSize(true)
        recyclerView_census.isNestedScrollingEnabled = false;
        recyclerView_census.setHasFixedSize(true)
        recyclerView_census.adapter = censusAdapter

        today = TimeUtils.getToday()
        val lastMouthToday = TimeUtils.getMouthToday()

        // The range starts a month back and ends today. "%02d"
        // pads single digits, so month 3 and day 5 become "03" and "05".
        val beginTime = String.format("%02d",today?.year) + "-" + String.format("%02d",today?.month) + "-" + String.format("%02d",today?.day)
        val endTime = String.format("%02d",lastMouthToday.year) + "-" + String.format("%02d",lastMouthToday.month) + "-" + String.format("%02d",lastMouthToday.day)
        // The local names are crossed over: tvBeginTime shows the date from getMouthToday and
        // tvEndTime shows today's date.
        tvBeginTime.text = endTime
        tvEndTime.text = beginTime
        // Runs after both dates are set, because it reads the two TextViews.
        setCount()

        tvBeginTime.setOnClickListener {
            // The start picker is bounded by 2000-01-01 and by the end date currently shown.
            PickerUtils.openNewNYRPickerVisity(this, "2000-01-01",
                tvEndTime.text.toString(), tvBeginTime.text.toString(),
                "开始时间") { year: String, month: String, day: String ->
                tvBeginTime.text = "$year-$month-$day"
                // current is reset before refreshListDate because the list request reads it; the
                // statistics request does not.
                setCount()
                refreshTopList()
                current = 1
                refreshListDate()

            }
        }

        tvEndTime.setOnClickListener {
            val lastMouthToday = TimeUtils.getLastMouthToday()
            // Bounded below by the start date and above by three years past getLastMouthToday,
            // built without zero padding: year 2024, month 3, day 5 gives "2027-3-5".
            // lastMouthToday must not be null here, or !! throws.
            PickerUtils.openNewNYRPickerVisity(this, tvBeginTime.text.toString(),
                ""+ (lastMouthToday!!.year + 3 )+ '-' + lastMouthToday.month.toString() + '-' + lastMouthToday.day.toString(), tvEndTime.text.toString(),
                "结束时间") { year: String, month: String, day: String ->
                tvEndTime.text = "$year-$month-$day"
                setCount()
                refreshTopList()

                current = 1
                refreshListDate()
            }
        }



        tvAllArea.setOnClickListener {
            // Fetches the user's areas with an empty form body on every tap; the response goes to
            // AreaResponseHandler.
            AddressShipListRequest("/tgsAPI/aefi/getUserArea", FormBody.Builder().build(), AreaResponseHandler(this)).exeute()
        }

        llPeople.setOnClickListener {
            getPeopleList()
        }

        llOrg.setOnClickListener {
            // The organisation types are fetched once and cached. "全部机构" with value -1 is always
            // the first entry. If the fetch fails, nothing is cached and the next tap fetches
            // again.
            scopeNetLife {
                if(upTyList == null){
                    val data = ArrayList<ResultDictData>()
                    data.add(ResultDictData("全部机构", -1))
                    data.addAll(loadTypeList(this, "visit_org_type", this@VisitManageActivity))
                    upTyList = data
                }
                // The current dictData is passed as the preselected entry.
                val dialog04 = DialogSelectPeople<ResultDictData>(this@VisitManageActivity)
                dialog04.setData(
                    "选择类型",
                    dictData,
                    upTyList!!, DepartmentSelectListener(dialog04, this@VisitManageActivity)
                ).show()
            }
        }

        // The label now shown in tvFrom is passed as the preselected entry.
        tvFrom.setOnClickListener {
            val data = ArrayList<String>()
            data.add("全部拜访")
            data.add("计划拜访")
            data.add("现场拜访")
            data.add("下达拜访")
            val dialog04 = DialogSelectPeople<String>(this)
            dialog04.setData(
                "选择来源",
                tvFrom.text.toString(),
                data, VisitFromSelectListener(dialog04, this@VisitManageActivity)
            ).show()
        }
        tvtSate.setOnClickListener {
            val data = ArrayList<String>()
            data.add("全部状态")
            data.add("待完成")
            data.add("已完成")
            data.add("已取消")
            val dialog04 = DialogSelectPeople<String>(this)
            dialog04.setData(
                "选择状态",
                tvtSate.text.toString(),
                data, VisitStateSelectListener(dialog04, this@VisitManageActivity)
            ).show()
        }


        adapter.setOnclckListener(VisitDetailsClickHandler)

        refreshTopList()
        current = 1
        refreshListDate()

        // Pull-to-refresh reloads the statistics and restarts the list at page one.
        refreshLayout.setOnRefreshListener {
            refreshTopList()
            current = 1
            refreshListDate()
        }

        // Load-more only advances the page and does not reload the statistics. When offline,
        // refreshListDate steps the page back.
        refreshLayout.setOnLoadMoreListener {
            current++
            refreshListDate()

        }

    }

    /**
     * Shows the span as "共N天", with N from TimeUtils.getDistanceTime on the two shown dates. It
     * must be called again after either date changes.
     */
    private fun setCount() {
        tv_time_count.text =  "共" + TimeUtils.getDistanceTime(tvBeginTime.text.toString(),
            tvEndTime.text.toString()) + "天"
    }

    /**
     * Takes the area tree from the server, puts a placeholder entry at the front of every level
     * and opens the picker on it. The passed lists are changed in place. A null or empty list only
     * shows a toast.
     */
    fun setAreaList(bean: java.util.ArrayList<ProvinceCityCountyBean>?) {

        if (bean.isNullOrEmpty()) {
            T.showShort("暂无地区")
            return
        }
        // Placeholder beans. p04 → c04 → city → area form the branch added at the top level, and
        // the same city and area instances are shared by every province and every city.
        val p04 = ProvinceCityCountyBean.create()
        val c04 = ProvinceCityCountyBean.create()
        val city = ProvinceCityCountyBean.create()
        val area = ProvinceCityCountyBean.create()
        val subList: java.util.ArrayList<ProvinceCityCountyBean> = java.util.ArrayList()
        // Each level gets its placeholder appended and is then reversed, so the placeholder lands
        // at index 0 and the real entries come out in reverse order: cities [A, B] become [city,
        // B, A]. Every province needs a non-null subArr, since !! throws otherwise.
        bean!!.forEach { p ->
            val subAreaList = p.subArr
            subAreaList!!.forEach { c ->
                val subArea = c.subArr
                subList.clear()
                subList.add(area)
                subArea?.addAll(subList)
                subArea?.reverse()
            }
            subList.clear()
            subList.add(area)
            // city.subArr is set to a new one-entry list [area] on each pass, so every province
            // shares that city object with the same child.
            city.subArr = java.util.ArrayList(subList)
            subList.clear()
            subList.add(city)
            subAreaList?.addAll(subList)
            subAreaList?.reverse()
        }
        subList.clear()
        subList.add(area)
        city.subArr = java.util.ArrayList(subList)
        subList.clear()
        subList.add(city)
        c04.subArr = java.util.ArrayList(subList)
        subList.clear()
        subList.add(c04)
        p04.subArr = java.util.ArrayList(subList)
        // The top-level list is reversed too, so p04 comes first and the provinces follow in
        // reverse order.
        bean.add(p04)
        bean.reverse()
        // The picker is attached to the top activity from ActivityUtils and shows all three
        // levels.
        val pickTask = AddressNetPickTask(ActivityUtils.getTopActivity())
        pickTask.setData(bean)
        pickTask.setHideProvince(false)
        pickTask.setHideCounty(false)
        pickTask.setTitle("选择区域")
        pickTask.setCallback(object : AddressNetPickTask.Callback {
            override fun onAddressInitFailed() {
                T.showShort("数据初始化失败")
            }

            override fun onAddressPicked(
                province: ProvinceCityCountyBean?,
                city: ProvinceCityCountyBean?, county: ProvinceCityCountyBean?
            ) {
                // The picked names, empty for a missing level, are passed to pickTask.execute the
                // next time the picker opens.
                provinceString = province?.name ?: ""
                var pString = ""
                var cString = ""
                var coString = ""
                // A 全部 choice clears the id so the filter is dropped; any other choice keeps the
                // id and puts the name into the label. For example, 浙江, 杭州, 全部 sets tvAllArea to
                // "浙江-杭州-全部区域" with countyId null.
                if (province?.name != "全部") {
                    provinceId = province?.areaId
                    pString = province?.name + "-"
                } else {
                    provinceId = null
                }

                cityString = city?.name ?: ""

                if (city?.name != "全部") {
                    cityId = city?.areaId
                    cString = city?.name + "-"
                } else {
                    cityId = null
                }
                countyString = county?.name ?: ""

                if (county?.name != "全部") {
                    countyId = county?.areaId
                    coString = county?.name ?: ""
                } else {
                    countyId = null
                    coString = "全部区域"
                }


                tvAllArea.text = pString+cString+coString

                // An area change reloads the statistics and restarts the list at page one.
                refreshTopList()
                current = 1
                refreshListDate()

            }
        })
        pickTask.execute(provinceString, cityString, countyString)


    }

    /**
     * Fetches the people list on every call, with the request set up by PeopleListRequestConfig.
     * On code 200 with data, the list is replaced and the dialog opened. Other codes show the
     * server msg, and a null data field shows nothing. Failures go to PeopleListErrorHandler.
     */
    private fun getPeopleList() {
        scopeNetLife {
            val result = Get<String>("/tgsAPI/user/jobList") {
                PeopleListRequestConfig(this@VisitManageActivity)(this)
            }.await()
            var resultBeanBase = GsonUtils.fromJson<ResultSelectPeople>(
                result,
                ResultSelectPeople::class.java
            )
            if (resultBeanBase.code == 200) {
                val list2 = resultBeanBase.data
                if (list2 != null) {
                    peopleList.clear()
                    peopleList.addAll(list2)
                    setPeopleList()
                }
            } else {
                T.showShort(resultBeanBase.msg)
            }
        }.catch {
            PeopleListErrorHandler(it)
        }
    }

    private fun setPeopleList() {
        val dialog04 = DialogNewSelectPeople(this)
        dialog04.setData(
            "选择人员",
            selectNewPeople,
            peopleList,
            object : DialogNewSelectPeople.OnDialogSelectOnClickLister{
                override fun onClicker(data: ResultSelectPeopleData) {
                    selectNewPeople = data
                    dialog04?.dismiss()
                    val nickName = data.nickName
                    tvPeople.text = nickName
                    // The 全部人员 entry is recognised by its nickName and clears the user filter; any
                    // other entry filters by its userId.
                    if (nickName == "全部人员") {
                        tgsUserId = null
                    } else {
                        tgsUserId = data.userId
                    }
                    refreshTopList()
                    current = 1
                    refreshListDate()
                }
            }
        ).show()

    }

    /**
     * runBlocking makes the caller wait until the response arrives. A caller on the main thread
     * would be blocked.
     */
    private fun getTypeList(typePath: String): List<ResultDictData> = runBlocking {
        loadTypeList(this, typePath, this@VisitManageActivity)
    }

    /**
     * Builds the list URL from the page number and every non-null filter. For example, page 2 with
     * cityId 5 gives "/tgsAPI/visit/allList?pageSize=10&current=2&cityId=5&beginTime=…&endTime=…".
     * The request itself runs in refreshListDate(scope, url); this method handles the offline
     * case, the failure case and the final redraw.
     */
    fun refreshListDate() {
        var url = "/tgsAPI/visit/allList?pageSize=10&current=${current}"

        if (provinceId != null) {
            url += "&provinceId=$provinceId"
        }
        if (cityId != null) {
            url += "&cityId=$cityId"
        }
        if (countyId != null) {
            url += "&countyId=$countyId"
        }
        val beginTime = tvBeginTime.text.toString()
        val endTime = tvEndTime.text.toString()
        // Only the start text is checked. When it is set, both dates are sent, whatever the end
        // text holds.
        if (!TextUtils.isEmpty(beginTime)) {
            url += "&beginTime=$beginTime&endTime=$endTime"
        }
        if (dictData != null) {
            url += "&orgType=${dictData?.dictValue}"

        }

        if(tgsUserId != null){
            url += "&tgsUserId=${tgsUserId}"
        }

        if(visitFrom != null){
            url += "&visitSource=${visitFrom}"
        }

        if(visitState != null){
            url += "&completionState=${visitState}"
        }
        // With no network, nothing is requested, the refresh indicators are stopped and a
        // load-more page number is given back.
        if (!NetUtils.isNetWorkConnected(this)) {
            if (current > 1) current--
            refreshLayout?.apply {
                finishRefresh()
                finishLoadMore()
            }
            return
        }
        // On a first-page load, empty_view and tvMoreTxt are hidden before the request; later
        // pages leave them as they are.
        if (current == 1) {
            empty_view.visibility = View.GONE
            tvMoreTxt.visibility = View.GONE
        }
        scopeNetLife {
            refreshListDate(this, url)
        }.catch {
            Utils.showError(it)
            refreshLayout?.apply {
                finishRefresh()
                finishLoadMore()
                setNoMoreData(true)
            }
        }.finally {
            // Runs whether the request succeeds or fails, so the adapter is redrawn and the
            // pull-to-refresh indicator stopped in both cases.
            adapter.notifyDataSetChanged()
            if (current == 0) adapter.notifyItemChanged(0)
            refreshLayout?.apply {
                finishRefresh()
            }
        }
    }

    /**
     * Builds the statistics URL from area, dates, organisation type and user; visit source, state
     * and page number are not sent. "1=1" lets every optional parameter start with "&". The
     * request runs in refreshTopList(scope, url).
     */
    fun refreshTopList() {
        var url = "/tgsAPI/visit/visitStatistics?1=1"

        if (provinceId != null) {
            url += "&provinceId=$provinceId"
        }
        if (cityId != null) {
            url += "&cityId=$cityId"
        }
        if (countyId != null) {
            url += "&countyId=$countyId"
        }
        val beginTime = tvBeginTime.text.toString()
        val endTime = tvEndTime.text.toString()
        if (!TextUtils.isEmpty(beginTime)) {
            url += "&beginTime=$beginTime&endTime=$endTime"
        }

        if (dictData != null) {
            url += "&orgType=${dictData?.dictValue}"
        }

        if(tgsUserId != null){
            url += "&tgsUserId=${tgsUserId}"
        }

        scopeNetLife {
            refreshTopList(this, url)
        }

    }
}
