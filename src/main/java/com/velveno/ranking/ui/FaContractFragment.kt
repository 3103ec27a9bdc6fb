/*
 * Shows a ranking list fetched from the server for the current filters, with a header toggle that
 * switches between ranking by shipment amount and by shipment quantity. Filter fields and isType
 * are shared state that getItemList reads each time it builds the request URL. In this file, a
 * request is sent only by a tap on the toggle or by a call to upData, which replaces every filter
 * first. Each response either fills the adapter and shows the list, or shows the empty view, and
 * then refreshes the totals.
 */
package com.velveno.ranking.ui

import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.GsonUtils
import com.drake.net.Get
import com.drake.net.utils.scopeNetLife
import com.velveno.base.utils.SpUtils
import com.velveno.ranking.R
import com.velveno.ranking.adapter.FaContractAdapter
import com.velveno.ranking.bean.RankListBean
import com.velveno.ranking.utils.UtilsPrice
import kotlin.jvm.JvmStatic

/**
 * year is reassigned by upData and inserted unencoded into the query string.
 */
class FaContractFragment(var year: String = "") : BaseFragment() {
    // 0: ranked by shipment amount, 1: ranked by shipment quantity
    private var isType = 0
    companion object {
        @JvmStatic
        fun newInstance(year: String) = FaContractFragment(year)
    }
    /**
     * Each id list is sent only when non-empty, joined by stripping the brackets from toString.
     * For example, ["3","7"] becomes "[3, 7]" and is sent as "3, 7", with a space after the comma.
     */
    var provinceIds: ArrayList<String> = ArrayList()
    var cityIds: ArrayList<String> = ArrayList()
    var cdcIds: ArrayList<String> = ArrayList()
    var skuIds: ArrayList<String> = ArrayList()

    /**
     * Sent as the fixed type query parameter on every request.
     */
    private val type = 2
    /**
     * Defaults to "1", so selectId is sent unless a caller sets it to an empty string.
     */
    var selectId = "1"
    var startWeek = ""
    var endWeek = ""
    override fun getLayoutId(): Int =
        R.layout.fragment_fa_contract

    override fun initView() {
        val recyclerView: RecyclerView = requireView().findViewById(R.id.recyclerView)
        recyclerView.adapter = adapter
    }

    /**
     * Delegated to SpUtils with key "token" and default "", and sent as the Authorization header.
     */
    val variable by SpUtils("token", "")

    override fun loadData() {
        // The tap flips isType and relabels the header before refetching, so the new sortType is
        // already in place when getItemList builds the URL.
        requireView().findViewById<TextView>(R.id.tvChange).setOnClickListener(View.OnClickListener {
            if (isType == 0){
                isType = 1
                requireView().findViewById<TextView>(R.id.tvChange).text = "切换至发货金额"
                requireView().findViewById<TextView>(R.id.tvPaiTitle).text = "排行榜-发货数量"
                requireView().findViewById<TextView>(R.id.tv_list_title).text = "发货数量"
            }else{
                isType = 0
                requireView().findViewById<TextView>(R.id.tvChange).text = "切换至发货数量"
                requireView().findViewById<TextView>(R.id.tvPaiTitle).text = "排行榜-发货金额"
                requireView().findViewById<TextView>(R.id.tv_list_title).text = "发货金额"
            }
            getItemList()
        })
    }
    /**
     * Created lazily, on first access from initView or a response.
     */
    val adapter: FaContractAdapter by lazy {
        FaContractAdapter()
    }

    private fun getItemList() {
        // sortType carries isType, 0 or 1, so the server orders rows by the chosen measure.
        var url = "/tgsAPI/team/ranking/list?type=$type&year=$year&sortType=$isType"
        if (provinceIds.isNotEmpty()){
            url += "&provinceIds=${provinceIds.toList().toString().replace("[","").replace("]","")}"
        }
        if (cityIds.isNotEmpty()){
            url += "&cityIds=${cityIds.toList().toString().replace("[","").replace("]","")}"
        }
        if (cdcIds.isNotEmpty()){
            url += "&cdcIds=${cdcIds.toList().toString().replace("[","").replace("]","")}"
        }
        if (skuIds.isNotEmpty()){
            url += "&skuIds=${skuIds.toList().toString().replace("[","").replace("]","")}"
        }
        // TextUtils.isEmpty is true for both null and "", so blank week or selection values add no
        // parameter.
        if (!TextUtils.isEmpty(selectId)){
            url += "&selectId=$selectId"
        }
        if (!TextUtils.isEmpty(startWeek)){
            url += "&startWeek=$startWeek"
        }
        if (!TextUtils.isEmpty(endWeek)){
            url += "&endWeek=$endWeek"
        }
        scopeNetLife {
            val string = Get<String>(url) {
                addHeader("Authorization", variable)
            }.await()
            // data and teamRankingList may be null; a null or empty list takes the empty-view
            // branch.
            val rankListBean = GsonUtils.fromJson(string, RankListBean::class.java)
            val teamRankingList = rankListBean.data?.teamRankingList
            if (!teamRankingList.isNullOrEmpty()){
                requireView().findViewById<LinearLayout>(R.id.ll_empty_view).visibility = View.GONE
                requireView().findViewById<RecyclerView>(R.id.recyclerView).visibility = View.VISIBLE
                requireView().findViewById<LinearLayout>(R.id.top_view1).visibility = View.VISIBLE
                requireView().findViewById<LinearLayout>(R.id.top_view2).visibility = View.VISIBLE
                adapter.replaceData(teamRankingList)
                // Existing footers are removed before one is added, so repeated loads never stack
                // footers.
                adapter.removeAllFooterView()
                adapter.addFooterView(View.inflate(this@FaContractFragment.context,R.layout.recycleview_footer,null))
            }else{
                requireView().findViewById<LinearLayout>(R.id.ll_empty_view).visibility = View.VISIBLE
                requireView().findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.top_view1).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.top_view2).visibility = View.GONE
            }
            // Totals are written only when teamRankingTotal is present; otherwise the previous
            // numbers stay on screen.
            rankListBean.data?.teamRankingTotal?.let {
                UtilsPrice.showTxt(requireView().findViewById(R.id.tvJNum),"" + it.total,"元")
                UtilsPrice.showTxt(requireView().findViewById(R.id.tv_price_num),it.number.toString(),"支")
            }
        }
    }

    /**
     * Replaces every filter and refetches. The lists are assigned by reference and isType is kept
     * unchanged.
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
}
