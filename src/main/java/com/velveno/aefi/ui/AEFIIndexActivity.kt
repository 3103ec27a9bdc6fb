/*
 * Shows a screen of three pages of adverse-event reports, held in one pager and mirrored by a tab
 * bar, with a top-right add icon that opens the report-creation screen. The pages are built lazily
 * and handed to the shared pager adapter in a fixed order, so page index 0, 1 and 2 mean not
 * finished, finished and cancelled. Two listeners keep the pager and tabs in step: swiping selects
 * the matching tab, and tapping a tab moves the pager.
 */
package com.velveno.aefi.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.facade.annotation.Route
import com.google.android.material.tabs.TabLayout
import com.velveno.aefi.R
import com.velveno.aefi.ui.fragment.CancelAefiFragment
import com.velveno.aefi.ui.fragment.FinishedAefiFragment
import com.velveno.aefi.ui.fragment.NotFinishedAefiFragment
import com.velveno.base.activity.BaseActivity
import com.velveno.base.adapter.ViewPagerAdapter
import kotlinx.android.synthetic.main.activity_side_effects_index.*

@Route(path = "/aefi/activity")
class AEFIIndexActivity : BaseActivity() {
    // Each page fragment is created once, on first access in initView, and reused for the
    // activity's lifetime.
    private val fragment1 by lazy { NotFinishedAefiFragment() }
    private val fragment2 by lazy { FinishedAefiFragment() }
    private val fragment3 by lazy { CancelAefiFragment() }

    // Built on the activity's fragment manager, so the pager's fragments belong to this activity.
    private val adapter by lazy { ViewPagerAdapter(supportFragmentManager) }

    companion object {
        /**
         * Starts this screen with a plain intent that carries no extras.
         */
        fun StartActivity(activity: Activity) {
            activity.startActivity(Intent(activity, AEFIIndexActivity::class.java))
        }
    }

    override fun getLayoutId() = R.layout.activity_side_effects_index

    override fun initView(savedInstanceState: Bundle?) {
        setTitle("AEFI报告")
        iv_right_icon?.visibility = View.VISIBLE
        iv_right_icon?.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.icon_top_add))
        iv_right_icon?.setOnClickListener { PreAddAEFIActivity.StartActivity(this) }
        // The adapter is attached before the list is filled, so refreshList updates a pager that
        // already shows it.
        viewpager.adapter = adapter
        val list = ArrayList<Fragment>()
        list.add(fragment1)
        list.add(fragment2)
        list.add(fragment3)
        // The order of the list is the page order, and it must match the tab order in the layout.
        adapter.refreshList(list)
        viewpager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                // Assumes the tab bar has a tab for every page; a page index with no tab makes the
                // !! throw.
                tablayout.getTabAt(position)!!.select()
                onTabSelectedChange(position)
            }
        })
        tablayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {

            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {

            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                val position = tab!!.position
                // Selecting a tab from onPageSelected comes back here with the same position, so
                // the pager is set to the page it already shows.
                viewpager.currentItem = position
                onTabSelectedChange(position)
            }
        })
    }

    private fun onTabSelectedChange(position: Int) {

    }
}
