/*
 * Shows a team ranking list, fetched over HTTP with ranking type 5 and sorted either by overdue
 * order count or by overdue days. upData stores the year, selectId, week range and id-list
 * filters, then refetches at once. Tapping tvChange flips the sort mode, relabels the headings and
 * also refetches. Each fetch builds a query string and sends the stored token as the Authorization
 * header. It parses the JSON into ExceedRankListBean, then fills the adapter or shows the empty
 * view and updates the totals panel.
 */
package com.velveno.ranking.ui

import android.text.TextUtils
import android.view.View
import com.blankj.utilcode.util.GsonUtils
import com.drake.net.Get
import com.drake.net.utils.scopeNetLife
import com.velveno.base.utils.SpUtils
import com.velveno.ranking.R
import com.velveno.ranking.adapter.ExceedContractAdapter
import com.velveno.ranking.bean.ExceedRankListBean
import com.velveno.ranking.utils.UtilsPrice
import kotlinx.android.synthetic.main.fragment_rank_home_list_exceed.*

/**
 * @Description:排行榜-超账期单数&超账期天数
 */
class ExceedContractFragment(var year:String = "") : BaseFragment() {
    val adapter: ExceedContractAdapter by lazy { ExceedContractAdapter() }
    // Sent as sortType in the query; the toggle only ever sets it to 0 or 1.
    private var isType: Int = 0 //排序方式  0：超账期单数 1：超账期天数
    private val type = 5

    var provinceIds: ArrayList<String> = arrayListOf()
    var cityIds: ArrayList<String> = arrayListOf()
    var cdcIds: ArrayList<String> = arrayListOf()
    var skuIds: ArrayList<String> = arrayListOf()
    var selectId = "1"
    var startWeek = ""
    var endWeek = ""
    val variable: String by SpUtils("token", "")

    override fun getLayoutId(): Int {
        return R.layout.fragment_rank_home_list_exceed
    }

    override fun initView() {
        recyclerView.adapter = adapter
    }

    override fun loadData() {
        // Only the listener is set here, so no request goes out until the toggle is tapped or
        // upData is called.
        tvChange.setOnClickListener {
            if (isType == 0) {
                isType = 1
                tvChange.text = "切换至超账期单数"
                tvPaiTitle.text = "排行榜-超账期天数"
                tv_list_title.text = "超账期天数"
            } else {
                isType = 0
                tvChange.text = "切换至超账期天数"
                tvPaiTitle.text = "排行榜-超账期单数"
                tv_list_title.text = "超账期单数"
            }
            getItemList()
        }
    }

    private fun getItemList() {
        var url = "/tgsAPI/team/ranking/list?type=${type}&year=${year}&sortType=${isType}"

        if (provinceIds.isNotEmpty()){ // 省级id
            // The list's toString gives "[a, b]" and the brackets are stripped, so ids go out
            // comma-and-space separated: ["3","7"] becomes provinceIds=3, 7. The other id lists
            // below are joined the same way.
            url += "&provinceIds=${provinceIds.toList().toString().replace("[","").replace("]","")}"
        }
        if (cityIds.isNotEmpty()){ // 城市id
            url += "&cityIds=${cityIds.toList().toString().replace("[","").replace("]","")}"
        }
        if (cdcIds.isNotEmpty()){
            url += "&cdcIds=${cdcIds.toList().toString().replace("[","").replace("]","")}"
        }
        if (skuIds.isNotEmpty()){//  sku id
            url += "&skuIds=${skuIds.toList().toString().replace("[","").replace("]","")}"
        }
        // selectId starts as "1", so it is sent unless a caller passes an empty string.
        if (!TextUtils.isEmpty(selectId)) {
            url += "&selectId=${selectId}"
        }
        if (!TextUtils.isEmpty(startWeek)) {//开始时间
            url += "&startWeek=${startWeek}"
        }
        if (!TextUtils.isEmpty(endWeek)) {//结束时间
            url += "&endWeek=${endWeek}"
        }

        scopeNetLife {

            val json = Get<String>(
                url
            ) {
                addHeader("Authorization", variable)
            }.await()

            val data = GsonUtils.fromJson(json,ExceedRankListBean::class.java)

            if (data.data?.teamRankingList?.isNotEmpty() == true) {
                ll_empty_view.visibility = View.GONE
                top_view1.visibility = View.VISIBLE
                top_view2.visibility = View.VISIBLE
                recyclerView.visibility = View.VISIBLE
                // The non-null assertion relies on the non-empty check above. The footer is
                // removed before one is added, so repeated fetches keep exactly one footer.
                adapter.replaceData(data.data?.teamRankingList!!)
                adapter.removeAllFooterView()
                val view = View.inflate(context,R.layout.recycleview_footer,null)
                adapter.addFooterView(view)
            } else {
                ll_empty_view.visibility = View.VISIBLE
                top_view1.visibility = View.GONE
                top_view2.visibility = View.GONE
                recyclerView.visibility = View.GONE
            }
            // If the response has no totals object, the previous totals stay on screen.
            data.data?.teamRankingTotal?.let {
                UtilsPrice.showTxt(tvJNum, "${it.total}", "单")
                // A day count of 0 is shown as "-" instead of "0".
                UtilsPrice.showTxt(tv_price_num, if (it.number == 0) "-" else "${it.number}", "天")
            }
        }
    }
    fun upData(
        year: String,
        selectId: String,
        startWeek: String,
        endWeek: String,
        provinceIds: ArrayList<String>,
        cityIds: ArrayList<String>,
        cdcIds: ArrayList<String>,
        skuIds: ArrayList<String>
    ) {
        this.year = year
        this.selectId = selectId
        this.startWeek = startWeek
        this.endWeek = endWeek
        // The caller's lists are kept by reference, so later changes to them also affect later
        // fetches.
        this.provinceIds = provinceIds
        this.cityIds = cityIds
        this.cdcIds = cdcIds
        this.skuIds = skuIds
        getItemList()
    }
    companion object {
        @JvmStatic
        fun newInstance(year:String) = ExceedContractFragment(year)
    }

}
