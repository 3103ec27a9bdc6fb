/*
 * Shows a ranking list fetched from a server and lets the user flip it between two sort modes.
 * Filters (year, week range, selectId and ID lists for province, city, cdc and sku) live in fields
 * that upData replaces before fetching again. getItemList builds the query URL from those fields
 * and sends an authorised GET. It parses the reply into RankListBean, then shows either the list
 * or an empty view, plus the totals. loadData only wires the toggle, so nothing is fetched until
 * upData is called or the toggle is clicked.
 */
package com.velveno.ranking.ui

import android.annotation.SuppressLint
import android.view.View
import com.blankj.utilcode.util.GsonUtils
import com.drake.net.Get
import com.drake.net.utils.scopeNetLife
import com.velveno.base.utils.SpUtils
import com.velveno.ranking.R
import com.velveno.ranking.adapter.DaoContractAdapter
import com.velveno.ranking.bean.RankListBean
import com.velveno.ranking.utils.UtilsPrice
import kotlinx.android.synthetic.main.fragment_dao_contract.*

class DaoContractFragment(var year: String = "") : BaseFragment() {

    companion object {
        @JvmStatic
        fun newInstance(year: String) = DaoContractFragment(year)
    }

    // Sent as the fixed type query parameter on every request.
    private val type = 3

    // Sent as sortType; the toggle flips it between 0 and 1, starting at 0.
    private var isType = 0

    // Filter state: an empty list or empty string is left out of the URL, while selectId starts at
    // "1" and is sent unless cleared.
    var provinceIds = ArrayList<String>()
    var cityIds = ArrayList<String>()
    var cdcIds = ArrayList<String>()
    var skuIds = ArrayList<String>()
    var selectId = "1"
    var startWeek = ""
    var endWeek = ""

    // Value for the Authorization header, read through SpUtils under the key "token".
    val variable by SpUtils("token", "")

    val adapter: DaoContractAdapter by lazy {
        DaoContractAdapter()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_dao_contract
    }

    override fun initView() {
        recyclerView.adapter = adapter
    }

    override fun loadData() {

        // Each click flips isType, swaps the three labels to match the new mode and fetches again
        // with the current filters.
        tvChange.setOnClickListener {
            if (isType == 0) {
                isType = 1
                tvChange.text = "切换至到货金额"
                tvPaiTitle.text = "排行榜-到货数量"
                tv_list_title.text = "到货数量"
            } else {
                isType = 0
                tvChange.text = "切换至到货数量"
                tvPaiTitle.text = "排行榜-到货金额"
                tv_list_title.text = "到货金额"
            }
            getItemList()
        }

    }

    @SuppressLint("SetTextI18n")
    private fun getItemList() {

        var url = "/tgsAPI/team/ranking/list?type=$type&year=$year&sortType=$isType"
        // ArrayList.toString gives "[11, 12]", so stripping the brackets sends "&provinceIds=11,
        // 12", space included; the other lists are joined the same way.
        if(!provinceIds.isNullOrEmpty()) {
            url += "&provinceIds=" + provinceIds.toString()
                .replace("[", "")
                .replace("]", "")
        }
        if(!cityIds.isNullOrEmpty()) {
            url += "&cityIds=" + cityIds.toString()
                .replace("[", "")
                .replace("]", "")
        }
        if(!cdcIds.isNullOrEmpty()) {
            url += "&cdcIds=" + cdcIds.toString()
                .replace("[", "")
                .replace("]", "")
        }
        if(!skuIds.isNullOrEmpty()) {
            url += "&skuIds=" + skuIds.toString()
                .replace("[", "")
                .replace("]", "")
        }
        if(!selectId.isNullOrEmpty()) {
            url += "&selectId=" + selectId
        }
        if(!startWeek.isNullOrEmpty()) {
            url += "&startWeek=" + startWeek
        }
        if(!endWeek.isNullOrEmpty()) {
            url += "&endWeek=" + endWeek
        }

        // Runs the request in a coroutine scope tied to this fragment's lifecycle, so the view
        // updates below happen inside that scope.
        scopeNetLife {

            val getString = Get<String>(url) {
                addHeader("Authorization", variable)
            }.await()

            val bean = GsonUtils.fromJson(getString, RankListBean::class.java)


            if(!bean.data?.teamRankingList.isNullOrEmpty()) {
                ll_empty_view.visibility = View.GONE
                top_view1.visibility = View.VISIBLE
                top_view2.visibility = View.VISIBLE
                recyclerView.visibility = View.VISIBLE
                adapter.replaceData(bean.data?.teamRankingList!!)
                // Removing footers first keeps exactly one footer after repeated fetches.
                adapter.removeAllFooterView()
                adapter.addFooterView(View.inflate(context, R.layout.recycleview_footer,null))
            } else {
                ll_empty_view.visibility = View.VISIBLE
                recyclerView.visibility = View.GONE
                top_view1.visibility = View.GONE
                top_view2.visibility = View.GONE
            }

            // Totals change only when present, so otherwise the previous figures stay on screen.
            if(bean.data?.teamRankingTotal != null) {
                UtilsPrice.showTxt(tvJNum, "" + bean.data?.teamRankingTotal!!.total,"元")
                UtilsPrice.showTxt(tv_price_num, "" + bean.data?.teamRankingTotal!!.number,"支")
            }
        }
    }

    // The lists are stored by reference, so if the caller changes them later, the next request
    // sees those changes; the current isType is kept.
    fun upData(year: String, selectId:String, startWeek: String, endWeek: String, provinceIds: ArrayList<String>,cityIds: ArrayList<String>, cdcIds: ArrayList<String>, skuIds: ArrayList<String>) {
        this.year = year
        this@DaoContractFragment.selectId = selectId
        this@DaoContractFragment.startWeek = startWeek
        this@DaoContractFragment.endWeek = endWeek
        this@DaoContractFragment.provinceIds = provinceIds
        this@DaoContractFragment.cityIds = cityIds
        this@DaoContractFragment.cdcIds = cdcIds
        this@DaoContractFragment.skuIds = skuIds
        getItemList()
    }
}
