/*
 * Shows two task lists, pending and finished, as tabs in a ViewPager. A top popup filter stores
 * the chosen position in type and reloads both lists from page 1. The status bar is made
 * transparent over the content each time the fragment's theme is applied, including whenever it
 * becomes visible again. Reloading on show is skipped when there is no network.
 */
package com.velveno.home

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.gyf.immersionbar.ImmersionBar
import com.lxj.xpopup.XPopup
import com.velveno.base.adapter.ViewPagerAdapter
import com.velveno.base.fragment.BaseFragment
import com.velveno.base.utils.NetUtils
import com.velveno.base.widget.toast.T
import com.velveno.home.dialog.TopSelectTaskDialog
import com.velveno.home.tasknew.TaskFinishNewFragment
import com.velveno.home.tasknew.TaskIngNewFragment
import com.velveno.player.PlayerApplicationUtils
import kotlinx.android.synthetic.main.activity_task.*

@Route(path = "/home_task/fragment")
class TaskFragment : BaseFragment() {
    // Reuses a child fragment the fragment manager already holds before creating a new one. This
    // keeps the pager and the manager from holding two copies of the same tab.
    private val taskIngFragment by lazy {
        childFragmentManager.fragments.filterIsInstance<TaskIngNewFragment>().firstOrNull()
            ?: TaskIngNewFragment()
    }
    private val taskFinishFragment by lazy {
        childFragmentManager.fragments.filterIsInstance<TaskFinishNewFragment>().firstOrNull()
            ?: TaskFinishNewFragment()
    }

    private val adapter by lazy { ViewPagerAdapter(childFragmentManager) }
    override fun getLayoutId(): Int {
        return R.layout.activity_task
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        PlayerApplicationUtils.initPlayer()
        val listTitle = ArrayList<String>()
        // Titles are added in the same order as the fragments below, so the tab labels line up
        // with their pages.
        listTitle.add("待完成")
        listTitle.add("已完成")
        adapter.setListTitle(listTitle)
        val viewList = ArrayList<Fragment>()
        viewList.add(taskIngFragment)
        viewList.add(taskFinishFragment)
        adapter.setMViewList(viewList)
        viewpager.adapter = adapter
        tablayout.setupWithViewPager(viewpager)
        tv_select_all.setOnClickListener {
            // The dialog is given the current type when it opens.
            val dialog = TopSelectTaskDialog(requireActivity() as Context, type)
            dialog.setOnClickPosition(object : TopSelectTaskDialog.setOnClickPosition {
                override fun onClickNotion(typeName: String, position: Int) {
                    dialog.dismiss()
                    tv_select_all.text = typeName
                    // The clicked position becomes the new filter, and both tabs reload with it.
                    type = position
                    getData()
                }
            })
            XPopup.Builder(context)
                .atView(tv_select_all)
                .asCustom(dialog)
                .show()
        }
    }

    // This no-argument overload only reapplies the status-bar theme.
    override fun initView() {
        setTheme()
    }

    // Holds -1 until the user picks an entry in the filter dialog.
    var type = -1
    // Both lists restart at page 1 with the same filter, so the two tabs stay consistent.
    fun getData() {
        taskIngFragment.getData(type, 1)
        taskFinishFragment.getData(type, 1)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            setTheme()
            // Without a network, the method returns before getData, and the lists keep their
            // earlier contents.
            if (!NetUtils.isNetWorkConnected(context)) {
                T.showShort("网络异常")
                return
            }
            getData()
        }
    }

    private fun setTheme() {
        ImmersionBar.with(this)
            .fitsSystemWindows(false)
            .statusBarDarkFont(false)
            .statusBarColor(com.velveno.home.R.color.colorAccent)
            .navigationBarColor(R.color.white)
            .init()
        //修改状态栏颜色
        if (Build.VERSION.SDK_INT >= 21) {
            val decorView: View = requireActivity().window.decorView
            // Assignment replaces every flag on the decor view. With LAYOUT_FULLSCREEN, content
            // draws behind the status bar, which the next line makes transparent and which
            // overrides the colorAccent set above.
            decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            requireActivity().window.statusBarColor = Color.TRANSPARENT
        }
    }
}
