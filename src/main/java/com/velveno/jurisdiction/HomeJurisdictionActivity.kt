/*
 * Shows a list of jurisdiction entries loaded by an HTTP GET, and lets the user filter it by area
 * and SKU and reorder it by SKU or clinic counts. Each filter dialog writes its choice into the
 * shared id lists and then calls getData. getData builds the query string from those lists, parses
 * the JSON reply, re-sorts it by the stored sort position and hands it to showList. The sort
 * dialog only re-sorts the list already loaded, in place, while soutPosition and sortTitle carry
 * that choice into every later reload. Tapping a row opens the detail screen for that item.
 */
package com.velveno.jurisdiction

import android.app.Activity
import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.drake.net.Get
import com.drake.net.utils.scopeDialog
import com.gyf.immersionbar.ImmersionBar
import com.lxj.xpopup.XPopup
import com.velveno.base.activity.BaseActivity
import com.velveno.base.utils.GsonUtils
import com.velveno.base.view.MaxRecyclerView
import com.velveno.jurisdiction.adapter.JurisdictionAdapter
import com.velveno.jurisdiction.bean.JurisdictionListBean
import com.velveno.jurisdiction.bean.JurisdictionListData
import com.velveno.jurisdiction.dialog.JurisdicAreaDialog
import com.velveno.jurisdiction.dialog.JurisdicSkuDialog
import com.velveno.jurisdiction.dialog.JurisdictionSortDialog
import java.util.Collections

/**
 * Registered under this route path so it can be opened through ARouter, besides the companion
 * startActivity helper.
 */
@Route(path = "/jurisdiction/activity")
class HomeJurisdictionActivity : BaseActivity() {
    /**
     * Holds the last parsed response data; it stays null until the first reply arrives and may be
     * null or empty afterwards.
     */
    var list: List<JurisdictionListData>? = null
    val adapter: JurisdictionAdapter by lazy { JurisdictionAdapter() }
    /**
     * Sort choice: 1 is SKU count descending, 2 is SKU count ascending, 3 is clinic count
     * descending and 4 is clinic count ascending; any other value leaves the order as loaded.
     */
    var soutPosition = 1
    /**
     * The initial title matches position 1 and is shown as the header text ahead of the entry
     * count.
     */
    var sortTitle = "按开户SKU数量降序"
    /**
     * After an area choice at most one of the three area lists is non-empty, because the dialog
     * callback clears all three before filling one.
     */
    val cityIds = ArrayList<String>()
    val provinceIds = ArrayList<String>()
    val cdcIds = ArrayList<String>()
    val skuIds = ArrayList<String>()

    override fun getLayoutId(): Int {
        return R.layout.activity_jurisdic
    }

    override fun initView(savedInstanceState: Bundle?) {
        ImmersionBar.with(this)
            .fitsSystemWindows(true)
            .statusBarDarkFont(true)
            .statusBarColor(R.color.white)
            .navigationBarColor(R.color.white)
            .init()
        // Filling and stroking the glyphs with a thin stroke makes the title look heavier without
        // a bold typeface.
        tv_title?.paint!!.style = Paint.Style.FILL_AND_STROKE
        tv_title?.paint!!.strokeWidth = 0.7f
        setTitle("辖区管理")
        findViewById<MaxRecyclerView>(R.id.recyclerView).adapter = adapter
        adapter.setOnItemClickListener { adapter, view, position ->
            JurisDetailsActivity.startActvity(this, adapter.getItem(position) as JurisdictionListData)
        }
        // The first load runs with every filter empty and with sort position 1.
        getData()
        findViewById<LinearLayout>(R.id.llSort).setOnClickListener {
            val dialog = JurisdictionSortDialog(this)
            dialog.setPosition(soutPosition)
            dialog.setSortView(findViewById(R.id.tvSout))
            dialog.setOnItemClick(object : JurisdictionSortDialog.OnItemClick{
                override fun onItem(position: Int, title: String, sort: String) {
                    // With nothing loaded the choice is dropped and position and title stay as
                    // they were, so a later reload still uses the previous order.
                    if (list.isNullOrEmpty()) return
                    soutPosition = position
                    sortTitle = title
                    list?.run {
                        Collections.sort(
                            this
                        ) { o1, o2 ->
                            var data1 = o1
                            var data2 = o2
                            var sort1 = data1.openSkuNumber
                            var sort2 = data2.openSkuNumber
                            var cdc1 = data1.openClinicNumber
                            var cdc2 = data2.openClinicNumber
                            // Ties under any position, and every pair under an unknown position,
                            // return 0; Collections.sort is stable, so those entries keep their
                            // current relative order.
                            if (soutPosition == 1) {
                                if (sort1 - sort2 > 0) {
                                    return@sort -1
                                }
                                if (sort1 - sort2 < 0) {
                                    return@sort 1
                                }
                            }else if (soutPosition == 2) {
                                if (sort1 - sort2 > 0) {
                                    return@sort 1
                                }
                                if (sort1 - sort2 < 0) {
                                    return@sort - 1
                                }
                            }else if (soutPosition == 3) {
                                if (cdc1 - cdc2 > 0) {
                                    return@sort -1
                                }
                                if (cdc1 - cdc2 < 0) {
                                    return@sort 1
                                }
                            }else if (soutPosition == 4) {
                                if (cdc1 - cdc2 > 0) {
                                    return@sort 1
                                }
                                if (cdc1 - cdc2 < 0) {
                                    return@sort - 1
                                }
                            }
                            0
                        }
                        // Sorting happens in place on the stored list, so showList only refreshes
                        // the header count and the adapter contents, with no new request.
                        showList(this)
                    }
                }
            })
            XPopup.Builder(this)
                .asCustom(dialog)
                .show()
        }
        findViewById<TextView>(R.id.tvArea).setOnClickListener {
            val dialog = JurisdicAreaDialog(this)
            // The dialog receives the current id lists, so it can start from the existing area
            // selection.
            dialog.setLl_province_dialog(findViewById(R.id.tvArea))
            dialog.setProvinceIds(provinceIds)
            dialog.setCityIds(cityIds)
            dialog.setCdcIds(cdcIds)
            dialog.setOnItemClick(object : JurisdicAreaDialog.OnItemClick{
                override fun onItem(position: Int, list: ArrayList<String>, title: String) {
                    provinceIds.clear()
                    cityIds.clear()
                    cdcIds.clear()
                    // Position picks the level: 1 province, 2 city, 3 cdc. For example position 2
                    // with ["12"] leaves only cityIds filled, and the next URL gets "&cityIds=12".
                    // Any other position leaves all three empty, which drops the area filter.
                    when(position) {
                        1 -> {provinceIds.addAll(list)}
                        2 -> {cityIds.addAll(list)}
                        3 -> {cdcIds.addAll(list)}
                    }
                    findViewById<TextView>(R.id.tvArea).text = title
                    getData()
                }
            })
            XPopup.Builder(this)
                .atView(findViewById(R.id.tvArea))
                .asCustom(dialog).show()
        }
        findViewById<TextView>(R.id.tvSku).setOnClickListener {
            val dialog = JurisdicSkuDialog(this)
            dialog.setSkuIds(skuIds)
            dialog.setView(findViewById(R.id.tvSku))
            dialog.setOnItemClick(object : JurisdicSkuDialog.OnItemClick{
                override fun onClick(list: ArrayList<String>, title: String) {
                    // The SKU selection is replaced whole rather than merged with the old one.
                    skuIds.clear()
                    skuIds.addAll(list)
                    findViewById<TextView>(R.id.tvSku).text = title
                    getData()
                }
            })
            XPopup.Builder(this)
                .atView(findViewById(R.id.tvSku))
                .asCustom(dialog).show()
        }
    }

    fun getData() {
        // The fixed "?1=1" pair means every optional parameter below can always be appended with
        // "&".
        var url = "/tgsAPI/jurisdictionCdc/list" + "?" + 1 + "=" + 1
        if (provinceIds.isNotEmpty()) {
            // The list text minus its brackets joins ids with a comma and a space: ["3", "7"]
            // becomes "3, 7", giving "&provinceIds=3, 7".
            url += "&provinceIds=" + provinceIds.toList().toString()
                .replace("[", "").replace("]", "")
        }
        if (cityIds.isNotEmpty()) {
            url += "&cityIds=" + cityIds.toList().toString()
                .replace("[", "").replace("]", "")
        }
        if (cdcIds.isNotEmpty()) {
            url += "&cdcIds=" + cdcIds.toList().toString()
                .replace("[", "").replace("]", "")
        }
        if (skuIds.isNotEmpty()) {
            url += "&skuIds=" + skuIds.toList().toString()
                .replace("[", "").replace("]", "")
        }
        // The request and parsing run inside the dialog-bound scope, and the reply is read as a
        // raw string and then parsed with Gson into the bean.
        scopeDialog {
            val bean = GsonUtils.fromJson(
                Get<String>(
                    url
                ) {
                    // Every list request sends the value from getVariable() as the Authorization
                    // header.
                    addHeader("Authorization", getVariable())
                }.await(),
                JurisdictionListBean::class.java
            )
            list = bean.data
            list?.run {
                // After a reload the chosen sort order (positions 1 to 4) is applied again.
                Collections.sort(
                    this
                ) { o1, o2 ->
                    var data1 = o1
                    var data2 = o2
                    var sort1 = data1.openSkuNumber
                    var sort2 = data2.openSkuNumber
                    if (soutPosition == 1) {
                        if (sort1 - sort2 > 0) {
                            return@sort -1
                        }
                        if (sort1 - sort2 < 0) {
                            return@sort 1
                        }
                    } else if (soutPosition == 2) {
                        // Positions 2 to 4 use compareTo, which gives the same orders as the sign
                        // checks in the sort dialog.
                        return@sort sort1.compareTo(sort2)
                    } else if (soutPosition == 3) {
                        return@sort data2.openClinicNumber.compareTo(data1.openClinicNumber)
                    } else if (soutPosition == 4) {
                        return@sort data1.openClinicNumber.compareTo(data2.openClinicNumber)
                    }
                    0
                }
            }
            // The empty branch returns before showList, so it shows the count (0) itself.
            if (list.isNullOrEmpty()) {
                findViewById<TextView>(R.id.tvSout).setText(sortTitle + "  (共 0 所疾控）")
                // The empty view and the list swap visibility here, the reverse of what showList
                // does.
                findViewById<LinearLayout>(R.id.ll_empty_view).visibility = View.VISIBLE
                findViewById<MaxRecyclerView>(R.id.recyclerView).visibility = View.GONE
                return@scopeDialog
            }
            // The early return above guarantees list is non-null here.
            showList(list!!)
        }
    }
    /**
     * Takes the list to show, updates the header text with its size, and makes the list visible in
     * place of the empty view.
     */
    fun showList(list: List<JurisdictionListData>) {
        findViewById<TextView>(R.id.tvSout).setText(sortTitle + "  (共 " + list.size + " 所疾控）")
        findViewById<MaxRecyclerView>(R.id.recyclerView).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.ll_empty_view).visibility = View.GONE
        // replaceData is given an ArrayList, so the list passed in must be one at runtime for this
        // cast to succeed.
        adapter.replaceData(list as ArrayList<JurisdictionListData>)
        // Existing footers are removed before the footer layout is inflated and attached again, on
        // every call.
        adapter.removeAllFooterView()
        adapter.setFooterView(View.inflate(this, R.layout.recycleview_footer, null))
    }
    companion object {
        /**
         * Starts the screen with an intent that carries no extras; filters and sort always begin
         * at their defaults.
         */
        fun startActivity(activity: Activity) {
            val intent = Intent(activity, HomeJurisdictionActivity::class.java)
            activity.startActivity(intent)
        }
    }
}
