/*
 * Shows a clinic's detail screen: it reads a parcelable clinic and three string extras from the
 * launching intent, paints the header counters and registration status, then fills a two-tab
 * ViewPager. The second tab needs the clinic type label, which getTypeLable fetches from a
 * dictionary endpoint by wrapping the callback request in a coroutine. The fragments are built
 * only in the finally block of the lifecycle scope, so the tabs appear whether the lookup succeeds
 * or fails. Launching through the companion startActivity keeps the extra keys in step with those
 * read in initView.
 */
package com.velveno.jurisdiction

import android.app.Activity
import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.drake.net.utils.scopeLife
import com.gyf.immersionbar.ImmersionBar
import com.velveno.base.activity.BaseActivity
import com.velveno.base.adapter.ViewPagerAdapter
import com.velveno.base.bean.DictBean
import com.velveno.base.bean.Entity
import com.velveno.base.net.ResponseHandler
import com.velveno.base.request.getAefiDect
import com.velveno.jurisdiction.bean.TgsJurisdictionCdcClinic
import com.velveno.jurisdiction.fragment.OutpatientTab1Fragment
import com.velveno.jurisdiction.fragment.OutpatientTab2Fragment
import kotlinx.android.synthetic.main.activity_outpatient.*
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class OutpatientActivity : BaseActivity() {
    override fun getLayoutId() = R.layout.activity_outpatient

    val adapter: ViewPagerAdapter by lazy { ViewPagerAdapter(supportFragmentManager) }

    var orgId: String? = null
    var year :String? = null
    var population: String? = null

    val data: TgsJurisdictionCdcClinic? = null

    override fun initView(savedInstanceState: Bundle?) {
        ImmersionBar.with(this).fitsSystemWindows(true)
            .statusBarDarkFont(true)
            .statusBarColor(R.color.white)
            .navigationBarColor(R.color.white)  //导航栏颜色
            .init()


        orgId = intent.getStringExtra("orgId")
        year = intent.getStringExtra("year")
        population = intent.getStringExtra("population")
        val clinic: TgsJurisdictionCdcClinic? = intent.getParcelableExtra("data")

        tv_title?.paint!!.style = Paint.Style.FILL_AND_STROKE
        tv_title?.paint!!.strokeWidth = 0.7f //标题加粗

        setTitle("${clinic?.name}")

        val openSkuNumber = clinic?.openSkuNumber
        val skuNumber = clinic?.skuNumber
        tvBic1.setText("$openSkuNumber/$skuNumber")
        // Colour rule: 0 opened gives bi_3, all opened (5/5) gives bi_1, partly opened (3/5) gives
        // bi_2; with a null clinic both counts are null, so the text reads "null/null" and the
        // colour is bi_1.
        if (openSkuNumber == 0) {
            tvBic1.setTextColor(ContextCompat.getColor(applicationContext, R.color.bi_3))
        } else {
            if (openSkuNumber == skuNumber) {
                tvBic1.setTextColor(ContextCompat.getColor(applicationContext, R.color.bi_1))
            } else {
                tvBic1.setTextColor(ContextCompat.getColor(applicationContext, R.color.bi_2))
            }
        }

        val isRegister = clinic?.isRegister
        // Only an exact 0 shows the unregistered text; any other value, including null, shows the
        // registered text in bi_1.
        if (isRegister == 0) {
            tvisRegister.setTextColor(ContextCompat.getColor(applicationContext, R.color.bi_3))
            tvisRegister.setText("未注册")
        } else {
            tvisRegister.setTextColor(ContextCompat.getColor(applicationContext, R.color.bi_1))
            tvisRegister.setText("已注册")
        }

        tablayout.setupWithViewPager(viewpager)
        viewpager.adapter = adapter

        // Title order must match the fragment order passed to refreshList below: SKU list first,
        // detail info second.
        val titles = ArrayList<String>()
        titles.add("开户SKU")
        titles.add("详细信息")
        adapter.setTitle(titles)

        // Stays "-" if the scope ends before getTypeLable returns.
        var cdcCatagoryStr = "-"
        val type = clinic?.type
        scopeLife() {
            cdcCatagoryStr = getTypeLable(type)
        }.finally {
            val fragments = ArrayList<Fragment>()
            fragments.add(OutpatientTab1Fragment.newInstance(clinic?.tgsJurisdictionClinicSkuOpenVos))
            // String templates turn null ids or population into the literal text "null".
            fragments.add(OutpatientTab2Fragment.newInstance( "$orgId", "$year", "$cdcCatagoryStr","${clinic?.population}"))
            adapter.refreshList(fragments)
        }
    }
    /**
     * Resumes exactly once on each path: a null type or a failed or errored request gives "-",
     * while success gives the matching dictionary label, or an empty string if no entry matches.
     */
    suspend fun getTypeLable(type: Int?) = suspendCoroutine<String> {
        if (type == null) {
            it.resume("-")
            return@suspendCoroutine
        }
        val url = "/tgsAPI/dict/data/type/jurisdiction_clinic_type"
        getAefiDect(url, object : ResponseHandler<Entity<ArrayList<DictBean>>>() {
            override fun onSuccessData(result: Entity<ArrayList<DictBean>>) {
                if (result.isSucessce()) {
                    var label = ""
                    // The loop never breaks, so with duplicate dictValue entries the last match
                    // wins; for entries 1 and 2 with type 2, the result is entry 2's label.
                    result.data.forEach {
                        if (it.dictValue == type) {
                            label = it.dictLabel
                        }
                    }
                    it.resume(label)
                } else {
                    it.resume("-")
                }
            }

            override fun onErrorData(msg: String) {
                it.resume("-")
            }

        }).exeute()
    }

    companion object {
        /**
         * Extra keys written here must match those read in initView, or the screen gets nulls.
         */
        fun startActivity(
            activity: Activity,
            data: TgsJurisdictionCdcClinic,
            orgId: String?,
            year :String?,
            population: String?
        ) {
            val intent = Intent(activity, OutpatientActivity::class.java)
            intent.putExtra("data", data)
            intent.putExtra("orgId", orgId)
            intent.putExtra("year", year)
            intent.putExtra("population", population)
            activity.startActivity(intent)
        }
    }
}
