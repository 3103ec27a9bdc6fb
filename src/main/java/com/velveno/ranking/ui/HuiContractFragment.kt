/*
 * Shows a team ranking list fetched from a filtered query, with a toggle between two sort modes
 * and a totals header. initView binds the adapter, and loadData only wires the toggle, so nothing
 * is requested until the toggle is clicked or upData is called. getItemList builds the query from
 * the filter fields and fetches it with the stored token. It parses the reply into RankListBean,
 * then shows either the list or the empty view, plus the totals.
 */
package com.velveno.ranking.ui

import android.text.TextUtils
import android.view.View

import com.blankj.utilcode.util.GsonUtils
import com.drake.net.Get
import com.drake.net.utils.scopeNetLife
import com.velveno.base.utils.SpUtils
import com.velveno.ranking.R
import com.velveno.ranking.adapter.HuiContractAdapter
import com.velveno.ranking.bean.RankListBean
import com.velveno.ranking.utils.UtilsPrice

import kotlinx.android.synthetic.main.fragment_hui_contract.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async

class HuiContractFragment(var year: String = "") :
    BaseFragment() {
    /**
     * Sent as the fixed type parameter of every request.
     */
    private val type = 4

    /**
     * Filter lists; any empty list is left out of the query entirely.
     */
    var provinceIds: ArrayList<String> = arrayListOf()
    var cityIds: ArrayList<String> = arrayListOf()
    var cdcIds: ArrayList<String> = arrayListOf()
    var skuIds: ArrayList<String> = arrayListOf()
    /**
     * Defaults to "1", so selectId is sent unless a caller clears it.
     */
    var selectId: String = "1"
    var startWeek = ""
    var endWeek = ""
    private var isType = 0 //排序方式：0回款金额，1回款数量
    /**
     * Token read through the SpUtils delegate under key "token", default empty, and sent as the
     * Authorization header.
     */
    val variable: String by SpUtils("token", "")

    val adapter: HuiContractAdapter by lazy {
        HuiContractAdapter()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_hui_contract
    }

    override fun initView() {
        recyclerView.adapter = adapter
    }

    override fun loadData() {
        tvChange.setOnClickListener {
            // Flips isType between 0 and 1, relabels the titles to match the new mode, then
            // refetches so sortType follows the toggle.
            isType = if (isType == 0) {
                tvChange.text = "切换至回款金额"
                tvPaiTitle.text = "排行榜-回款数量"
                tv_list_title.text = "回款数量"
                1
            } else {
                tvChange.text = "切换至回款数量"
                tvPaiTitle.text = "排行榜-回款金额"
                tv_list_title.text = "回款金额"
                0
            }
            getItemList()
        }
    }

    private fun getItemList() {
        var data = "/tgsAPI/team/ranking/list?" +
                "type=$type" +
                "&year=$year" +
                "&sortType=$isType"
        if (provinceIds.isNotEmpty()) {
            // The list's toString gives "[3, 7]", and stripping the brackets leaves "3, 7", so ids
            // are joined by a comma and a space.
            data += "&provinceIds=${provinceIds.toList().toString().replace("[", "").replace("]", "")}"
        }
        if (cityIds.isNotEmpty()) {
            data += "&cityIds=${cityIds.toList().toString().replace("[", "").replace("]", "")}"
        }
        if (cdcIds.isNotEmpty()) {
            data += "&cdcIds=${cdcIds.toList().toString().replace("[", "").replace("]", "")}"
        }
        if (skuIds.isNotEmpty()) {
            data += "&skuIds=${skuIds.toList().toString().replace("[", "").replace("]", "")}"
        }
        if (!TextUtils.isEmpty(selectId)) {
            data += "&selectId=$selectId"
        }
        if (!TextUtils.isEmpty(startWeek)) {
            data += "&startWeek=$startWeek"
        }
        if (!TextUtils.isEmpty(endWeek)) {
            data += "&endWeek=$endWeek"
        }
        // Runs in scopeNetLife; the request itself runs on Dispatchers.IO, and the view updates
        // happen after the await.
        scopeNetLife {
            val result = async(Dispatchers.IO + SupervisorJob()) {
                Get<String>(data) {
                    addHeader("Authorization", variable)
                }.await()
            }
            val resultStr = result.await()
            val resultBean = GsonUtils.fromJson(resultStr, RankListBean::class.java)
            // A null data or null list falls into the empty branch, the same as an empty list.
            val itemList = resultBean.data?.teamRankingList
            if (!itemList.isNullOrEmpty()) {
                ll_empty_view.visibility = View.GONE
                recyclerView.visibility = View.VISIBLE
                top_view1.visibility = View.VISIBLE
                top_view2.visibility = View.VISIBLE
                adapter.replaceData(itemList)
                // Existing footers are removed before one is added, so repeated fetches keep a
                // single footer.
                adapter.removeAllFooterView()
                val footView: View = View.inflate(context, R.layout.recycleview_footer, null)
                adapter.addFooterView(footView)
            } else {
                ll_empty_view.visibility = View.VISIBLE
                recyclerView.visibility = View.GONE
                top_view1.visibility = View.GONE
                top_view2.visibility = View.GONE
            }
            val total = resultBean.data?.teamRankingTotal
            // Totals are only rewritten when present, so otherwise the previous totals stay on
            // screen.
            if (total != null) {
                UtilsPrice.showTxt(tvJNum, "" + total.total, "元")
                UtilsPrice.showTxt(tv_price_num, "" + total.number, "支")
            }
        }
    }

    /**
     * Replaces every filter and refetches; the lists are kept by reference, so later changes by
     * the caller also affect later queries.
     */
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
        this.provinceIds = provinceIds
        this.cityIds = cityIds
        this.cdcIds = cdcIds
        this.skuIds = skuIds
        getItemList()
    }

    companion object {
        @JvmStatic
        fun newInstance(year: String) = HuiContractFragment(year)
    }
}
