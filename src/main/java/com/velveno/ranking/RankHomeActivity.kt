/*
 * Hosts a five-tab ranking screen in which each tab shows a contract fragment, and keeps one set
 * of filters (year, time range, area and SKU) that it pushes to whichever fragment is visible.
 * initView wires the tab layout to the pager, creates the fragments for the current year, and
 * attaches click handlers that open the year, time-range, area and SKU pickers. Year and week
 * options are fetched over HTTP on first use and cached in yearList and WeekList. Every picker
 * callback updates the shared filter fields and then calls getListData, which refreshes only the
 * current page; other pages receive the same filters when their tab is selected.
 */
package com.velveno.ranking

import android.graphics.Paint
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.drake.net.Get
import com.drake.net.utils.scopeNetLife
import com.google.android.material.tabs.TabLayout
import com.gyf.immersionbar.ImmersionBar
import com.lxj.xpopup.XPopup
import com.velveno.base.activity.BaseActivity
import com.velveno.base.adapter.ViewPagerAdapter
import com.velveno.base.bean.AreaStatBeanAll
import com.velveno.base.bean.AutWeekBean
import com.velveno.base.bean.AutWeekData
import com.velveno.base.dialog.ButtomDialog
import com.velveno.base.utils.TimeUtils
import com.velveno.ranking.bean.YearBean
import com.velveno.ranking.dialog.RankAreaDialog
import com.velveno.ranking.dialog.RankSkuDialog
import com.velveno.ranking.ui.DaoContractFragment
import com.velveno.ranking.ui.ExceedContractFragment
import com.velveno.ranking.ui.FaContractFragment
import com.velveno.ranking.ui.HuiContractFragment
import com.velveno.ranking.ui.NewContractFragment
import com.velveno.ranking.wedget.SelectRankAreaDialog
import java.util.ArrayList
import kotlinx.android.synthetic.main.fragment_rank_home.*

@Route(path = "/ranking/activity")
class RankHomeActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.fragment_rank_home
    }

    // The adapter is created on first access in initView. Its page order must match the title list
    // and the tab positions 0 to 4 that onTabSelected and getListData switch on.
    val adapter by lazy { ViewPagerAdapter(supportFragmentManager) }
    // These references are filled in initView and then used to push filter updates. They are null
    // only before initView runs, which the safe calls below tolerate.
    var cFragment: NewContractFragment? = null
    var fFragment: FaContractFragment? = null
    var dFragment: DaoContractFragment? = null
    var hFragment: HuiContractFragment? = null
    var eFragment: ExceedContractFragment? = null
    override fun initView(savedInstanceState: Bundle?) {
        ImmersionBar.with(this)
            .fitsSystemWindows(true)
            .statusBarDarkFont(true)
            .statusBarColor(R.color.white)
            .navigationBarColor(R.color.white)
            .init()
        // Drawing the title with fill plus a 0.7 px stroke makes the glyphs slightly heavier than
        // the normal weight.
        tv_top_title.paint.style = Paint.Style.FILL_AND_STROKE
        tv_top_title.paint.strokeWidth = 0.7f
        rank_tablayout.setupWithViewPager(rank_viewPager)
        rank_viewPager.adapter = adapter
        val list = arrayListOf<String>()
        list.add("签订")
        list.add("发货")
        list.add("到货")
        list.add("回款")
        list.add("超账期")
        // There are five titles, in the same order as the fragments added below, so tab 0 pairs
        // with NewContractFragment and tab 4 with ExceedContractFragment.
        adapter.setTitle(list)
        // year holds only the digits, taken from TimeUtils.getToday(). The label adds the 年
        // suffix, and showYearDialog strips it again when a new year is picked.
        year = "" + TimeUtils.getToday().year
        ll_year_dialog.text = "" + year + "年"
        val fragmentList = arrayListOf<Fragment>()
        // Each fragment is created with only the starting year; the other filters reach it later
        // through upData.
        cFragment = NewContractFragment.newInstance(year)
        fFragment = FaContractFragment.newInstance(year)
        dFragment = DaoContractFragment.newInstance(year)
        hFragment = HuiContractFragment.newInstance(year)
        eFragment = ExceedContractFragment.newInstance(year)
        fragmentList.add(cFragment!!)
        fragmentList.add(fFragment!!)
        fragmentList.add(dFragment!!)
        fragmentList.add(hFragment!!)
        fragmentList.add(eFragment!!)
        adapter.refreshList(fragmentList)
        iv_left_back?.setOnClickListener {
            finish()
        }
        rank_viewPager.noScroll = false
        rank_tablayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab) {
                // Reselecting the current tab jumps to its page without animation and does not
                // reload any data.
                rank_viewPager.setCurrentItem(tab.position, false)
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {

            }

            // Switching tabs pushes the current filter set to the newly selected fragment, because
            // getListData refreshed only the page that was visible when a filter changed.
            override fun onTabSelected(tab: TabLayout.Tab) {
                when (tab.position) {
                    0 -> cFragment?.upData(year, selectId, startWeek, endWeek, provinceIds, cityIds, cdcIds, skuIds)
                    1 -> fFragment?.upData(year, selectId, startWeek, endWeek, provinceIds, cityIds, cdcIds, skuIds)
                    2 -> dFragment?.upData(year, selectId, startWeek, endWeek, provinceIds, cityIds, cdcIds, skuIds)
                    3 -> hFragment?.upData(year, selectId, startWeek, endWeek, provinceIds, cityIds, cdcIds, skuIds)
                    4 -> eFragment?.upData(year, selectId, startWeek, endWeek, provinceIds, cityIds, cdcIds, skuIds)
                }
            }
        })
        ll_year_dialog.setOnClickListener {
            // Years are fetched only while the cache is empty. If the response has no data, the
            // list stays empty, the dialog opens with no entries, and the next click requests the
            // years again.
            if (yearList.isEmpty()) {
                scopeNetLife {
                    // 将执行分发到其他线程, 避免阻塞主线程
                    val mData = Get<YearBean>("/tgsAPI/team/ranking/queryAutYear") {
                        addHeader("Authorization", getVariable())
                    }.await()
                    mData.data?.let {
                        for (i in it) {
                            // Each year gets the 年 suffix here. That suffixed text is what the
                            // dialog shows and what showYearDialog removes to recover year.
                            yearList.add("" + i + "年")
                        }
                    }
                    showYearDialog(yearList)
                }
            } else {
                showYearDialog(yearList)
            }
        }
        ll_month_dialog.setOnClickListener {
            // Weeks are loaded while the list is empty (first use, or after the year changed), for
            // the selected year; later clicks reuse the cached list.
            if (WeekList.isEmpty()) {
                scopeNetLife {
                    val mData = Get<AutWeekData>("/tgsAPI/team/ranking/queryAutWeek?year=$year") {
                        addHeader("Authorization", getVariable())
                    }.await()
                    mData.data?.let {
                        WeekList.addAll(it)
                    }
                    showWeekDialog(WeekList)
                }
            } else {
                showWeekDialog(WeekList)
            }
        }
        ll_province_dialog.setOnClickListener {
            val mContext = this@RankHomeActivity
            val dialog = RankAreaDialog(mContext)
            dialog.ll_province_dialog = ll_province_dialog
            dialog.provinceIds = provinceIds
            dialog.cityIds = cityIds
            dialog.cdcIds = cdcIds
            dialog.ll_province_dialog = ll_province_dialog
            dialog.onItemClick = object : RankAreaDialog.OnItemClick {
                override fun onItem(mState: Int, data: ArrayList<String>, name: String) {
                    ll_province_dialog.text = name
                    // All three area lists are cleared before one of them is refilled, so only one
                    // level (province for 1, city for 2, cdc for 3) is sent. An mState outside 1
                    // to 3 leaves all three lists empty.
                    provinceIds.clear()
                    cityIds.clear()
                    cdcIds.clear()
                    when (mState) {
                        1 -> provinceIds.addAll(data)
                        2 -> cityIds.addAll(data)
                        3 -> cdcIds.addAll(data)
                    }
                    getListData()
                }

            }
            XPopup.Builder(mContext)
                .atView(ll_province_dialog)  // 依附于所点与Button
                .asCustom(dialog)
                .show()
        }

        ll_sku_dialog.setOnClickListener {
            val mContext = this@RankHomeActivity
            val dialog = RankSkuDialog(mContext)
            dialog.skuIds = skuIds
            dialog.lldialog = ll_sku_dialog
            dialog.onItemClick = object : RankAreaDialog.OnItemClick {
                override fun onItem(mState: Int, data: ArrayList<String>, name: String) {
                    // The SKU choice fully replaces the previous list, and then the visible page
                    // reloads.
                    skuIds.clear()
                    skuIds.addAll(data)
                    ll_sku_dialog.text = name
                    getListData()
                }

            }
            XPopup.Builder(mContext)
                .atView(ll_sku_dialog)  // 依附于所点与Button
                .asCustom(dialog)
                .show()
        }
    }

    // Area and SKU filters start empty, are sent with every upData call, and change only in the
    // area and SKU picker callbacks.
    var provinceIds = ArrayList<String>()
    var cityIds = ArrayList<String>()
    var cdcIds = ArrayList<String>()
    var skuIds = ArrayList<String>()
    var year: String = ""
    val yearList = arrayListOf<String>()
    internal val WeekList = arrayListOf<AutWeekBean>()

    /**
     * 年份弹窗
     */
    internal fun showYearDialog(data: ArrayList<String>) {
        val dialog = ButtomDialog<String>(this)
        dialog.setData("请选择年份", data, year,
            object : ButtomDialog.OnDialogSelectOnClickLister<String> {
                override fun onClicker(bean: String) {
                    dialog.dismiss()
                    ll_year_dialog.text = "" + bean
                    // Removing 年 turns the list label back into the bare year used in the week
                    // request URL and in upData.
                    year = bean.replace("年", "")
                    // selectId, startWeek and endWeek are kept, so the earlier time-range choice
                    // is sent with the new year until another range is picked.
                    WeekList.clear()
                    getListData()
                }
            }).show()
    }

    // selectId and the startWeek/endWeek pair are alternatives. A year, quarter or month choice
    // sets selectId and blanks the pair, while a day-range choice blanks selectId and fills the
    // pair. Before any choice is made, selectId is "1" and the pair is empty.
    var selectId: String = "1"
    var startWeek: String = ""
    var endWeek: String = ""
    /**
     * 时间段弹窗
     */
    internal fun showWeekDialog(data: ArrayList<AutWeekBean>) {
        val dialogs = SelectRankAreaDialog<AutWeekBean>(this)
        dialogs.setData(data, "选择时间段",
            object : SelectRankAreaDialog.OnDialogSelectOnClickLister<AutWeekBean> {
                // Only bean is used from the callback; areaBean and state are ignored.
                override fun onClicker(areaBean: AreaStatBeanAll, bean: AutWeekBean, state: Int) {
                    ll_month_dialog.text = bean.week
                    val week = bean.week
                    // The order of the tests matters: a label containing both 日 and 月 takes the
                    // day-range branch because 日 is checked before 月. A label matching none of the
                    // four keeps the previous values but still triggers a reload.
                    if (week.contains("年")) {
                        selectId = bean.startWeek
                        startWeek = ""
                        endWeek = ""
                    } else if (week.contains("季度")) {
                        selectId = bean.startWeek
                        startWeek = ""
                        endWeek = ""
                    } else if (week.contains("日")) {
                        selectId = ""
                        startWeek = bean.startWeek
                        endWeek = bean.endWeek
                    } else if (week.contains("月")) {
                        selectId = bean.startWeek
                        startWeek = ""
                        endWeek = ""
                    }
                    getListData()
                }
            }).show()
    }

    fun getListData() {
        // Only the page at the pager's current index is refreshed, and an index outside 0 to 4
        // refreshes nothing.
        if (rank_viewPager.currentItem == 0) {
            cFragment?.upData(year, selectId, startWeek, endWeek, provinceIds, cityIds, cdcIds, skuIds)
        }
        if (rank_viewPager.currentItem == 1) {
            fFragment?.upData(year, selectId, startWeek, endWeek, provinceIds, cityIds, cdcIds, skuIds)
        }
        if (rank_viewPager.currentItem == 2) {
            dFragment?.upData(year, selectId, startWeek, endWeek, provinceIds, cityIds, cdcIds, skuIds)
        }
        if (rank_viewPager.currentItem == 3) {
            hFragment?.upData(year, selectId, startWeek, endWeek, provinceIds, cityIds, cdcIds, skuIds)
        }
        if (rank_viewPager.currentItem == 4) {
            eFragment?.upData(year, selectId, startWeek, endWeek, provinceIds, cityIds, cdcIds, skuIds)
        }
    }

}
