/*
 * Shows education records on three tabs in a ViewPager: pending, finished and cancelled. initView
 * wires back to finish the activity and the add button to the /add_education/activity route. It
 * then fills the adapter with titles and fragments and attaches it. Each time the fragment is
 * shown again, onHiddenChanged reapplies the bar styling.
 */
package com.velveno.home.visit.education.fragment

import android.annotation.SuppressLint

import androidx.fragment.app.Fragment

import com.alibaba.android.arouter.launcher.ARouter
import com.gyf.immersionbar.ImmersionBar
import com.velveno.base.adapter.ViewPagerAdapter
import com.velveno.base.fragment.BaseFragment
import com.velveno.home.R
import kotlinx.android.synthetic.main.fragment_education_main.view.*

class EducationMainFragment : BaseFragment() {

    // Built on childFragmentManager, so the page fragments belong to this fragment rather than the
    // activity.
    private val adapter  : ViewPagerAdapter by lazy {
        ViewPagerAdapter(childFragmentManager)
    }
    private val educationIngFragment : EducationIngFragment by lazy {
        EducationIngFragment()
    }
    private val educationFinishFragment : EducationFinishFragment by lazy {
        EducationFinishFragment()
    }
    private val educationCancelFragment : EducationCancelFragment by lazy {
        EducationCancelFragment()
    }

    override fun getLayoutId(): Int = R.layout.fragment_education_main

    @SuppressLint("CutPasteId")
    override fun initView() {
        requireView().apply {
            iv_back.setOnClickListener{
                requireActivity().finish()
            }
            iv_visit_plan.setOnClickListener {
                ARouter.getInstance().build("/add_education/activity").navigation()
            }
        }
        adapter.apply {
            // Titles and fragments are matched by index, so both lists must keep the same order
            // and length.
            val list = arrayListOf<String>()
            list.add("待完成")
            list.add("已完成")
            list.add("已取消")
            setListTitle(list)

            val listFragment = arrayListOf<Fragment>()
            listFragment.add(educationIngFragment)
            listFragment.add(educationFinishFragment)
            listFragment.add(educationCancelFragment)

            setMViewList(listFragment)
        }
        requireView().apply {
            // setupWithViewPager builds the tabs from the viewpager's adapter, so the adapter is
            // assigned first.
            viewpager.adapter = adapter
            tablayout.setupWithViewPager(viewpager)
        }

    }
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            ImmersionBar.with(requireActivity()).apply {
                fitsSystemWindows(true)
                statusBarDarkFont(true)
                statusBarColor(R.color.colorAccent)
                navigationBarColor(R.color.colorAccent)
            }.init()
        }
    }


}
