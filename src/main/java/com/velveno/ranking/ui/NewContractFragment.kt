/*
 * Shows a team ranking list with totals, fetched from a ranking endpoint whose query string is
 * built from the fragment's filter fields. loadData wires a toggle that flips the sort between
 * signed amount and signed count and refetches, while upData replaces every filter and refetches.
 * Each fetch parses the JSON into RankListBean, fills the totals and shows either the list with a
 * footer or the empty view.
 */
package com.velveno.ranking.ui

import android.text.TextUtils
import android.view.View
import com.blankj.utilcode.util.GsonUtils
import com.drake.net.Get
import com.drake.net.utils.scopeNetLife
import com.velveno.base.utils.SpUtils
import com.velveno.ranking.R
import com.velveno.ranking.adapter.NewContractAdapter
import com.velveno.ranking.bean.RankListBean
import com.velveno.ranking.utils.UtilsPrice
import kotlinx.android.synthetic.main.fragment_rank_home_list.*

class NewContractFragment(var year: String = "") : BaseFragment() {

    // Fixed at 1 and sent as the type parameter on every request.
    private val type = 1
    // Flipped by the tvChange click and sent as sortType.
    private var isType = 0 // 0 签订金额 1 签订数量
    val adapter: NewContractAdapter by lazy { NewContractAdapter() }

    var provinceIds: ArrayList<String> = ArrayList()
    var cityIds: ArrayList<String> = ArrayList()
    var cdcIds: ArrayList<String> = ArrayList()
    var skuIds: ArrayList<String> = ArrayList()
    // Defaults to "1", so selectId is sent unless upData passes an empty string.
    var selectId: String = "1"
    var startWeek: String = ""
    var endWeek: String = ""
    // Read through the SpUtils delegate under the key "token" and sent as the Authorization
    // header.
    val variable: String by SpUtils("token", "")

    override fun getLayoutId(): Int =
        R.layout.fragment_rank_home_list

    override fun initView() {
        recyclerView.adapter = adapter

    }

    override fun loadData() {
        // The listener is only set here, so the toggle works only after loadData has run.
        tvChange.setOnClickListener {
            // The if-expression yields the new sort value after relabeling; from 0 the labels
            // switch to count and isType becomes 1.
            isType = if (isType == 0) {
                tvChange.text = "切换至签订金额"
                tvPaiTitle.text = "排行榜-签订数量"
                tv_list_title.text = "签订数量"
                1
            } else {
                tvChange.text = "切换至签订数量"
                tvPaiTitle.text = "排行榜-签订金额"
                tv_list_title.text = "签订金额"
                0
            }
            getItemList()
        }

        getItemList()
    }

    private fun getItemList() {

        // type, year and sortType are always appended, even when year is empty; empty lists and
        // empty strings are left out.
        var url = ""
        url += "/tgsAPI/team/ranking/list"
        url += "?type=$type"
        url += "&year=$year"
        url += "&sortType=$isType" // 0 签订金额 1 签订数量
        if (provinceIds.isNotEmpty()) {
            // The list is joined by stripping the brackets from toString, e.g. ["3","7"] gives
            // "[3, 7]" and then "3, 7", with the space kept.
            url += "&provinceIds=" + provinceIds.toList().toString().replace("[", "").replace("]", "")
        }
        if (cityIds.isNotEmpty()) {
            url += "&cityIds=" + cityIds.toList().toString().replace("[", "").replace("]", "")
        }
        if (cdcIds.isNotEmpty()) {
            url += "&cdcIds=" + cdcIds.toList().toString().replace("[", "").replace("]", "")
        }
        if (skuIds.isNotEmpty()) {
            url += "&skuIds=" + skuIds.toList().toString().replace("[", "").replace("]", "")
        }
        if (!TextUtils.isEmpty(selectId)) {
            url += "&selectId=$selectId"
        }
        if (!TextUtils.isEmpty(startWeek)) {
            url += "&startWeek=$startWeek"
        }
        if (!TextUtils.isEmpty(endWeek)) {
            url += "&endWeek=$endWeek"
        }

        // The request runs in a scope bound to the fragment's lifecycle, and the views below are
        // updated only after await returns.
        scopeNetLife {
            val json = Get<String>(url) {
                addHeader("Authorization", variable)
            }.await()
            val bean = GsonUtils.fromJson(json, RankListBean::class.java)
            // When teamRankingTotal is null, the totals keep their previous text.
            bean.data?.teamRankingTotal?.let {
                UtilsPrice.showTxt(tvJNum, "" + it.total, "元")
                UtilsPrice.showTxt(tv_price_num, "" + it.number, "支")
            }
            val data = bean.data?.teamRankingList
            // A null list and an empty list both show the empty view.
            if (data != null && data.isNotEmpty()) {
                ll_empty_view.visibility = View.GONE
                top_view1.visibility = View.VISIBLE
                top_view2.visibility = View.VISIBLE
                recyclerView.visibility = View.VISIBLE
                adapter.replaceData(data)
                // Existing footers are cleared first so repeated fetches do not stack them.
                adapter.removeAllFooterView()
                val footView = View.inflate(context, R.layout.recycleview_footer, null)
                adapter.addFooterView(footView)
            } else {
                ll_empty_view.visibility = View.VISIBLE
                recyclerView.visibility = View.GONE
                top_view1.visibility = View.GONE
                top_view2.visibility = View.GONE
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
        // The caller's lists are stored as references, so later changes by the caller affect the
        // next request.
        this.provinceIds = provinceIds
        this.cityIds = cityIds
        this.cdcIds = cdcIds
        this.skuIds = skuIds
        getItemList()
    }

    companion object {
        /**
         * Only year is set here; the other filters keep their defaults until upData is called.
         */
        @JvmStatic
        fun newInstance(year: String) = NewContractFragment(year)
    }
}
