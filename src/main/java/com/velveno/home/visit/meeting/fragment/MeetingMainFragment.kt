/*
 * Shows meeting lists in three tabs, with a back button that closes the host activity and a button
 * that opens the "/add_meeting/activity" route through ARouter. initView fills one adapter with
 * tab titles and the three child fragments, then attaches it to the ViewPager and TabLayout.
 * onHiddenChanged restyles the system bars each time the fragment is shown again.
 */
package com.velveno.home.visit.meeting.fragment

import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.launcher.ARouter
import com.google.android.material.tabs.TabLayout
import com.gyf.immersionbar.ImmersionBar
import com.velveno.base.adapter.ViewPagerAdapter
import com.velveno.base.fragment.BaseFragment
import com.velveno.home.R

class MeetingMainFragment : BaseFragment() {

    override fun getLayoutId() = R.layout.fragment_meeting_main

    /**
     * childFragmentManager makes the pages children of this fragment rather than of the activity.
     */
    private val adapter: ViewPagerAdapter by lazy {
        ViewPagerAdapter(childFragmentManager)
    }

    private val meetingIngFragment: MeetingIngFragment by lazy {
        MeetingIngFragment()
    }
    private val meetingFinishFragment: MeetingFinishFragment by lazy {
        MeetingFinishFragment()
    }
    private val meetingCancelFragment: MeetingCancelFragment by lazy {
        MeetingCancelFragment()
    }

    override fun initView() {
        requireView().findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            requireActivity().finish()
        }
        requireView().findViewById<ImageView>(R.id.iv_visit_plan).setOnClickListener {
            ARouter.getInstance().build("/add_meeting/activity").navigation()
        }
        // Titles pair with fragments by index: pending, completed, cancelled. Keep this order in
        // step with the fragment list below.
        val listTitle = ArrayList<String>().apply {
            add("待完成")
            add("已完成")
            add("已取消")
        }
        adapter.setListTitle(listTitle)

        val list = ArrayList<Fragment>().apply {
            add(meetingIngFragment)
            add(meetingFinishFragment)
            add(meetingCancelFragment)
        }
        adapter.setMViewList(list)
        // The adapter must be set before setupWithViewPager, which builds the tabs from the
        // adapter's page titles.
        requireView().findViewById<ViewPager>(R.id.viewpager).adapter = adapter
        val tabLayout = requireView().findViewById<TabLayout>(R.id.tablayout)
        tabLayout.setupWithViewPager(requireView().findViewById(R.id.viewpager))
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        //显示
        if (!hidden) {
            //沉浸式
            ImmersionBar.with(requireActivity())
                .fitsSystemWindows(true)
                .statusBarDarkFont(true)
                .statusBarColor(R.color.colorAccent)
                .navigationBarColor(R.color.colorAccent)
                .init()
        }
    }
}
