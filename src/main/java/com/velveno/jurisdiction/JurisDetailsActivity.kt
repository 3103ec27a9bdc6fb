/*
 * Shows one jurisdiction record passed in by Intent: the title gets its name, two counters show
 * opened against total SKUs and clinics, and three tabs are filled from the record. The
 * companion's startActvity puts the record under the "data" key, and initView reads it back from
 * that key. If the record is missing, initView stops after styling the system bars and fills in
 * nothing else.
 */
package com.velveno.jurisdiction

import android.app.Activity
import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout
import com.gyf.immersionbar.ImmersionBar
import com.velveno.base.activity.BaseActivity
import com.velveno.base.adapter.ViewPagerAdapter
import com.velveno.jurisdiction.bean.JurisdictionListData
import com.velveno.jurisdiction.fragment.DiseaseTab1Fragment
import com.velveno.jurisdiction.fragment.DiseaseTab2Fragment
import com.velveno.jurisdiction.fragment.DiseaseTab3Fragment

class JurisDetailsActivity : BaseActivity() {
    /**
     * Stays null until initView reads it from the Intent.
     */
    var data: JurisdictionListData? = null
    val adapter: ViewPagerAdapter by lazy {
        ViewPagerAdapter(supportFragmentManager)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_juris_detils
    }

    override fun initView(savedInstanceState: Bundle?) {
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarDarkFont(true)
                .statusBarColor(R.color.white)
                .navigationBarColor(R.color.white).init()

        // The key must match the one used in startActvity; without a record, the title, counters
        // and tabs stay unset.
        data = intent.getParcelableExtra("data")
        if (data == null) {
            return
        }
        // Stroking as well as filling thickens the title's glyphs so it looks bolder.
        tv_title?.paint!!.style = Paint.Style.FILL_AND_STROKE
        tv_title?.paint!!.strokeWidth = 0.7f
        setTitle(data?.cdcName ?: "")
        // Any missing count becomes 0, so the text and colour checks below never see null.
        val openSkuNumber = data?.openSkuNumber ?: 0
        val skuNumber = data?.skuNumber ?: 0
        val openClinicNumber = data?.openClinicNumber ?: 0
        val clinicNumber = data?.clinicNumber ?: 0
        val tvBic1 = findViewById<TextView>(R.id.tvBic1)
        val tvBic2 = findViewById<TextView>(R.id.tvBic2)
        tvBic1.text = "${openSkuNumber}/${skuNumber}"
        tvBic2.text = "${openClinicNumber}/${clinicNumber}"
        // The zero check runs first, so 0/0 gets bi_3, not bi_1. Examples: 0/5 gets bi_3, 5/5 gets
        // bi_1 and 3/5 gets bi_2.
        if (openSkuNumber == 0) {
            tvBic1.setTextColor(ContextCompat.getColor(applicationContext, R.color.bi_3))
        } else if (openSkuNumber == skuNumber) {
            tvBic1.setTextColor(ContextCompat.getColor(applicationContext, R.color.bi_1))
        } else {
            tvBic1.setTextColor(ContextCompat.getColor(applicationContext, R.color.bi_2))
        }

        if (openClinicNumber == 0) {
            tvBic2.setTextColor(ContextCompat.getColor(applicationContext, R.color.bi_3))
        } else if (openClinicNumber == clinicNumber) {
            tvBic2.setTextColor(ContextCompat.getColor(applicationContext, R.color.bi_1))
        } else {
            tvBic2.setTextColor(ContextCompat.getColor(applicationContext, R.color.bi_2))
        }

        val tablayout = findViewById<TabLayout>(R.id.tablayout)
        val viewpager = findViewById<ViewPager>(R.id.viewpager)
        tablayout.setupWithViewPager(viewpager)
        viewpager.adapter = adapter

        val title = ArrayList<String>()
        title.add("辖区门诊")
        title.add("开户SKU")
        title.add("详细信息")
        // The titles are matched to pages by position, so this order must match the order of
        // fragmentList.
        adapter.setTitle(title)

        val fragmentList = ArrayList<Fragment>()
        // The string templates turn a null year or population into the text "null". The !! cannot
        // fail here, because data was null-checked above.
        fragmentList.add(DiseaseTab1Fragment.newInstance(data?.tgsJurisdictionCdcClinics, "${data!!.cdcId}", "${data?.year}", "${data?.population}"))
        fragmentList.add(DiseaseTab2Fragment.newInstance(data?.tgsJurisdictionCdcOpenVos))
        fragmentList.add(DiseaseTab3Fragment.newInstance("${data!!.cdcId}", "${data?.year}", "${data?.population}", "${data?.gdp}"))
        adapter.refreshList(fragmentList)
    }

    companion object {
        /**
         * Any caller that opens this screen must pass a record, because initView shows nothing
         * without one.
         */
        fun startActvity(activity: Activity, data: JurisdictionListData) {
            val intent = Intent(activity, JurisDetailsActivity::class.java)
            intent.putExtra("data", data)
            activity.startActivity(intent)
        }
    }

}
