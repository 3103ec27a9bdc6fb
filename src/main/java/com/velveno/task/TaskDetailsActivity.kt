/*
 * Shows the details of one task item for a year and a set of province, city and district filters,
 * split into monthly, quarterly and total tabs. Callers open it through the companion
 * startActivity, which packs the filters into intent extras under fixed keys. initView reads them
 * back under the same keys, fills the header and gives the same filter values to each of the three
 * page fragments. Titles and fragments are loaded into the pager adapter before it is attached to
 * the ViewPager, and the TabLayout is linked last.
 */
package com.velveno.task

import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.app.Activity
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.gyf.immersionbar.ImmersionBar
import com.velveno.base.activity.BaseActivity
import com.velveno.base.adapter.ViewPagerAdapter
import com.velveno.task.fragment.DetailsMonthFragment
import com.velveno.task.fragment.DetailsQuarterFragment
import com.velveno.task.fragment.DetailsSummaryFragment

class TaskDetailsActivity : BaseActivity() {
    /**
     * Created on first use with the activity's fragment manager, so it is first built inside
     * initView, after the activity exists.
     */
    private val adapter: ViewPagerAdapter by lazy {
        ViewPagerAdapter(
            supportFragmentManager
        )
    }
    private var provinceIds = arrayListOf<String>()//保存省份的ids
    private var cityIds = arrayListOf<String>()//保存城市的ids
    private var cdcIds = arrayListOf<String>()//保存区县的ids
    private var skuId: Int = 0
    private var skuName: String? = ""
    private var year: String? = ""

    override fun getLayoutId(): Int {
        return R.layout.activity_task_details
    }

    override fun initView(savedInstanceState: Bundle?) {
        ImmersionBar.with(this)
            .fitsSystemWindows(true)
            .statusBarDarkFont(true)
            .statusBarColor(R.color.white)
            .navigationBarColor(R.color.white)
            .init()
        // Filling and stroking the glyphs with a 0.7px stroke makes the title look heavier without
        // changing the typeface.
        tv_title?.paint!!.style = Paint.Style.FILL_AND_STROKE
        tv_title?.paint!!.strokeWidth = 0.7f
        setTitle("\u4efb\u52a1\u8be6\u60c5")
        year = intent.getStringExtra("year")
        // These casts expect all three lists to be in the intent; the companion startActivity
        // always puts them there.
        provinceIds = intent.getStringArrayListExtra("provinceIds") as ArrayList<String>
        cityIds = intent.getStringArrayListExtra("cityIds") as ArrayList<String>
        cdcIds = intent.getStringArrayListExtra("cdcIds") as ArrayList<String>
        // Falls back to 0 when no skuId extra was sent.
        skuId = intent.getIntExtra("skuId", 0)
        skuName = intent.getStringExtra("skuName")
        year = intent.getStringExtra("year")
        // skuName is only shown here and is not passed on to the fragments.
        findViewById<TextView>(R.id.tvYear).text = "${year}年"
        findViewById<TextView>(R.id.tvSKuName).text = skuName
        // The titles line up by position with the fragments added below: month, quarter, total.
        val titles = ArrayList<String>()
        titles.add("月度")
        titles.add("季度")
        titles.add("总计")
        adapter.setTitle(titles)
        val fragments = ArrayList<Fragment>()
        fragments.add(
            DetailsMonthFragment.newInstance(
                year,
                provinceIds,
                cityIds,
                cdcIds,
                skuId
            )
        )
        fragments.add(
            DetailsQuarterFragment.newInstance(
                year,
                provinceIds,
                cityIds,
                cdcIds,
                skuId
            )
        )
        fragments.add(
            DetailsSummaryFragment.newInstance(
                year,
                provinceIds,
                cityIds,
                cdcIds,
                skuId
            )
        )
        adapter.refreshList(fragments)
        findViewById<ViewPager>(R.id.viewPager).adapter = adapter
        // Linked after the adapter is set, so the tabs are built from the adapter's pages and stay
        // in step with swipes.
        findViewById<TabLayout>(R.id.tablayout).setupWithViewPager(findViewById<ViewPager>(R.id.viewPager))
    }

    companion object {
        /**
         * Every key written here is read back under the same name in initView. If only one side is
         * renamed, that field keeps its default, or the cast fails for an id list.
         */
        fun startActivity(
            activity: Activity,
            year: String,
            provinceIds: ArrayList<String>,
            cityIds: ArrayList<String>,
            cdcIds: ArrayList<String>,
            skuId: Int,
            skuName: String
        ) {
            val intent = Intent(activity, TaskDetailsActivity::class.java)
            intent.putExtra("year", year)
            intent.putExtra("provinceIds", provinceIds)
            intent.putExtra("cityIds", cityIds)
            intent.putExtra("cdcIds", cdcIds)
            intent.putExtra("skuId", skuId);
            intent.putExtra("skuName", skuName)
            activity.startActivity(intent)
        }
    }
}
