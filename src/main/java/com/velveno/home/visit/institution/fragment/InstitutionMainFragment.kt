/*
 * Builds the institution visit home screen: a ViewPager with three child fragments, tabs linked to
 * that pager, header controls that open other screens by ARouter path, and an EasyFloat overlay
 * with its own add-visit button. initView wires everything through requireView(), so it must run
 * after the layout from getLayoutId is inflated. The overlay carries a tag so onDestroy can
 * dismiss that same instance. onHiddenChanged restyles the system bars each time the fragment
 * becomes visible again.
 */
package com.velveno.home.visit.institution.fragment

import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.alibaba.android.arouter.launcher.ARouter
import com.google.android.material.tabs.TabLayout
import com.gyf.immersionbar.ImmersionBar
import com.lzf.easyfloat.EasyFloat
import com.lzf.easyfloat.enums.SidePattern
import com.lzf.easyfloat.permission.PermissionUtils
import com.velveno.base.adapter.ViewPagerAdapter
import com.velveno.base.fragment.BaseFragment
import com.velveno.home.R
import com.velveno.home.itemview.AddVisitpop

class InstitutionMainFragment : BaseFragment() {
    /**
     * Built on childFragmentManager, so this fragment, not the activity, owns the pager's pages.
     */
    private val adapter by lazy { ViewPagerAdapter(childFragmentManager) }
    /**
     * The lazy delegates keep one instance of each page, so every access hands the same fragment
     * to the adapter.
     */
    private val visitIngFragment by lazy { InstitutionIngFragment() }
    private val visitFinishFragment by lazy { InstitutionFinishFragment() }
    private val visitCancelFragment by lazy { InstitutionCancelFragment() }


    override fun getLayoutId(): Int {
        return R.layout.fragment_institution_main
    }

    override fun initView() {

        // The back icon closes the whole activity and bypasses the navigation stack.
        requireView().findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            requireActivity().finish()
        }

        requireView().findViewById<ImageView>(R.id.iv_visit_tj).setOnClickListener {
            ARouter.getInstance().build("/visit_census/activity").navigation()
        }

        requireView().findViewById<ImageView>(R.id.iv_visit_plan).setOnClickListener {
            ARouter.getInstance().build("/add_plan/activity").navigation()
        }

        // This text button and the floating button in initEasyFloat route to the same add-visit
        // path.
        requireView().findViewById<TextView>(R.id.tv_vi_new).setOnClickListener {
            ARouter.getInstance().build("/add_visit_data/activity").navigation()
        }

        // The overlay is attached to the activity, so it appears outside this fragment's own
        // views.
        initEasyFloat()
        // Titles pair with pages by index: position 0 is titled 待完成 and shows visitIngFragment,
        // and so on. Reordering one list requires reordering the other.
        adapter.listTitle = mutableListOf<String>().apply {
            add("待完成")
            add("已完成")
            add("已取消")
        }
        adapter.mViewList = mutableListOf<Fragment>().apply {
            add(visitIngFragment)
            add(visitFinishFragment)
            add(visitCancelFragment)
        }

        val viewPager=requireView().findViewById<ViewPager>(R.id.viewpager)
        viewPager.adapter=adapter
        val tablayout=requireView().findViewById<TabLayout>(R.id.tablayout)
        // TabLayout creates one tab per adapter page and keeps tab selection and pager swipes in
        // sync.
        tablayout.setupWithViewPager(viewPager)

    }


    /**
     * onHiddenChanged fires only on show/hide transitions, not on first creation, so this styling
     * reapplies when the fragment returns from being hidden.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            ImmersionBar.with(requireActivity())
                .fitsSystemWindows(true)
                .statusBarDarkFont(true)
                .statusBarColor(R.color.colorAccent)
                .navigationBarColor(R.color.colorAccent)
                .init()
        }
    }

    /**
     * Called from initView, so each view creation shows a new overlay under the same tag.
     */
    private fun initEasyFloat() {
        PermissionUtils.checkPermission(requireActivity())
        // Anchored at end and vertical centre, offset -20 x and 650 y. The tag must match the one
        // dismissed in onDestroy.
        EasyFloat.with(requireActivity())
            .setSidePattern(SidePattern.RESULT_HORIZONTAL)
            .setImmersionStatusBar(true)
            .setGravity(Gravity.END or Gravity.CENTER_VERTICAL, -20, 650)
            .setLayout(AddVisitpop(requireActivity())) { view ->
                view.findViewById<View>(R.id.tv_vi).setOnClickListener {
                    // Same destination as the tv_vi_new button in the header.
                    ARouter.getInstance().build("/add_visit_data/activity").navigation()
                }
            }.setTag("visit_new_main")
            .show()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The float is found by the tag set in initEasyFloat and is dismissed.
        EasyFloat.dismiss("visit_new_main")
    }

}
