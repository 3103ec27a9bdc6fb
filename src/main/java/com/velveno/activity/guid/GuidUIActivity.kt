/*
 * Builds an onboarding pager of four fragments: three GuidOneFragment pages that each show one
 * image, then a GuidGoFragment page, all handed to a lazily created ViewPagerAdapter. The isFrist
 * flag is set to true as soon as this screen's view is initialised, before the user reaches or
 * taps anything.
 */
package com.velveno.activity.guid

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.velveno.R
import com.velveno.activity.guid.fragment.GuidGoFragment
import com.velveno.activity.guid.fragment.GuidOneFragment
import com.velveno.base.activity.BaseActivity
import com.velveno.base.adapter.ViewPagerAdapter
import com.velveno.base.utils.SpUtils

/**
 * 一共四页
 */
@Deprecated("暂时去掉")
class GuidUIActivity : BaseActivity() {
    var lists = ArrayList<Fragment>()

    override fun getLayoutId(): Int {
        return R.layout.activity_guid_ui

    }

    private var isFrist by SpUtils("isFrist", false)

    override fun initView(savedInstanceState: Bundle?) {

        isFrist = true
        // The order of these calls sets the page order in the pager.
        lists.add(GuidOneFragment(R.mipmap.guid_one_new))
        lists.add(GuidOneFragment(R.mipmap.guid_two_new))
        lists.add(GuidOneFragment(R.mipmap.guid_three_new))
        lists.add(GuidGoFragment())

        findViewById<ViewPager>(R.id.viewPager).adapter = adapter
        adapter.refuseList(lists)
        findViewById<ViewPager>(R.id.viewPager).currentItem = 0

    }

    /**
     * Created on first access, when initView assigns it to the pager, using this activity's
     * supportFragmentManager.
     */
    val adapter by lazy { ViewPagerAdapter(supportFragmentManager) }


    companion object {

        fun StartActivity(appCompatActivity: AppCompatActivity) {
            appCompatActivity.startActivity(Intent(appCompatActivity, GuidUIActivity::class.java))
        }
    }
}
